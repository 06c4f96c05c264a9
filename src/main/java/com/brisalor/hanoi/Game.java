/*
 * Runs a three-pole ring-stacking puzzle in a 3D scene. The constructor builds the scenery and a
 * pool of 15 ring drawables once. reset then takes numRings of them, fills ringMap (one stack of
 * ring indices per pole) and lays out rings, colors, poles and camera. Input flows takeRing, then
 * moveRing during a drag, then putRing: a ring is popped off a stack, dragged on the z = 0 plane,
 * pushed onto the pole it snapped to and animated along a curve that update advances each frame,
 * with checkWin deciding the end. storeValues and reset(true) save and reload settings, ring
 * layout, move count and time through Util, and reset must run before draw, update or any input
 * handler.
 */
package com.brisalor.hanoi;

import java.util.ArrayList;
import java.util.Stack;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

import android.graphics.Color;

public class Game
{
    World world;
    Camera camera;

    PriorityColors priorityColors;
    Plane plane;
    /**
     * Y at which a ring would rest on each pole, computed in takeRing after the dragged ring is
     * popped, so it is the landing height for that drag.
     */
    float[] poleHeights;

    Grid grid;
    FlatCube base;
    WireframeCube baseBorder;
    ArrayList<FlatCylinder> poles;
    ArrayList<FlatCylinder> hiddenPoles;
    ArrayList<FlatCylinder> markers;
    FlatPlane ground;
    ArrayList<FlatPlane> walls;

    boolean vibrate;
    boolean playSound;
    boolean showTime;
    boolean fixedColors;
    boolean hiddenSizes;
    int numRings;

    /**
     * Pools of 15 entries each; reset copies entries 15 - numRings to 14 into rings, so ring index
     * 0 is always the widest ring in play.
     */
    ArrayList<Drawable> differentRings;
    ArrayList<Drawable> sameRings;
    FlatDisk sharedRing;
    ArrayList<Drawable> rings;
    /**
     * time counts milliseconds played in this session (update adds the raw elapsed value);
     * accumulatedTime holds what was restored from storage.
     */
    long time, accumulatedTime;
    /**
     * One Stack per pole, bottom first; a valid pole holds ascending indices, i.e. shrinking radii
     * going up.
     */
    ArrayList<Stack<Integer>> ringMap;
    boolean win;
    /**
     * -1 means no ring is being dragged or animated; the two ids may differ when a new drag starts
     * while another ring is still flying.
     */
    int movingRingId, animatingRingId;
    int originalPoleId;
    Curve curve;
    /**
     * Curve parameter from 0 to 1 while a ring animates, -1 when idle; update tests it against -1
     * to know whether to animate.
     */
    float t;
    int numMoves;

    public Game(World world)
    {
        this.world = world;
        camera = world.getCamera();

        priorityColors = new PriorityColors();

        // a conviente plane to map 2d coordenates into 3d
        plane = new Plane();
        plane.p0.set(0, 0, 0);
        plane.p1.set(1, 0, 0);
        plane.p2.set(0, 1, 0);

        // used to restrict the movement of the rings
        // so they can only go to certain heights depending
        // on the horizontal position
        poleHeights = new float[3];

        int gridColor = Color.GRAY;
        grid = new Grid(gridColor, 12, 5, -0.5f);

        base = new FlatCube(Color.WHITE,
                            new Point3f(0, -0.25f, 0),
                            new Vector4f(1, 0, 0, 0),
                            new Vector3f(1, 1, 1));

        baseBorder = new WireframeCube(Color.GRAY,
                                       new Point3f(0, -0.25f, 0),
                                       new Vector4f(1, 0, 0, 0),
                                       new Vector3f(1, 1, 1));

        poles = new ArrayList<FlatCylinder>();
        hiddenPoles = new ArrayList<FlatCylinder>();
        for (int i = 0; i < 3; i++)
        {
            poles.add(new FlatCylinder(Color.WHITE,
                                       new Point3f(0, 0, 0),
                                       new Vector4f(1, 0, 0, 0),
                                       new Vector3f(0.5f, 5.0f, 0.5f)));

            // to remove selection noise, a hidden cilinder is used to give the
            // game a wider area around the poles to click on
            hiddenPoles.add(new FlatCylinder(Color.RED,
                                             new Point3f(0, 0, 0),
                                             new Vector4f(1, 0, 0, 0),
                                             new Vector3f(2.5f, 5.0f, 2.5f)));
        }

        markers = new ArrayList<FlatCylinder>();
        markers.add(new FlatCylinder(Color.YELLOW,
                                     new Point3f(0, 0, 0),
                                     new Vector4f(1, 0, 0, 0),
                                     new Vector3f(0.52f, 0.4f, 0.52f)));

        markers.add(new FlatCylinder(Color.GREEN,
                                     new Point3f(0, 0, 0),
                                     new Vector4f(1, 0, 0, 0),
                                     new Vector3f(0.52f, 0.4f, 0.52f)));

        markers.add(new FlatCylinder(Color.RED,
                                     new Point3f(0, 0, 0),
                                     new Vector4f(1, 0, 0, 0),
                                     new Vector3f(0.52f, 0.4f, 0.52f)));

        ground = new FlatPlane(Color.WHITE,
                               new Point3f(0, -0.53f, 0),
                               new Vector4f(1, 0, 0, 0),
                               new Vector3f(60, 60, 60));

        walls = new ArrayList<FlatPlane>();

        int wallColor = Color.rgb(0, 178, 255);
        walls.add(new FlatPlane(wallColor,
                                new Point3f(0, 0, -30.0f),
                                new Vector4f(1, 0, 0, 90),
                                new Vector3f(60, 60, 60)));

        walls.add(new FlatPlane(wallColor,
                                new Point3f(0, 0, 30.0f),
                                new Vector4f(1, 0, 0, -90),
                                new Vector3f(60, 60, 60)));

        walls.add(new FlatPlane(wallColor,
                                new Point3f(-30.0f, 0, 0),
                                new Vector4f(0, 0, 1, -90),
                                new Vector3f(60, 60, 60)));

        walls.add(new FlatPlane(wallColor,
                                new Point3f(30.0f, 0, 0),
                                new Vector4f(0, 0, 1, 90),
                                new Vector3f(60, 60, 60)));

        vibrate = Util.readBoolean("vibrate", true);
        playSound = Util.readBoolean("playSound", true);
        showTime = Util.readBoolean("showTime", true);
        fixedColors = Util.readBoolean("fixedColors", true);
        hiddenSizes = Util.readBoolean("hiddenSizes", false);

        // Bounded to 3..15 because every ring index is looked up in the 15-entry pools.
        numRings = (int)Util.within(Util.readInt("numRings", 4), 3, 15);

        // the game currently has a max of 15 rings. there are two collections
        // to map them into the global rings array. one contains different
        // meshes for every ring, this will be the common case, the other
        // contains just one mesh redrawn with the right scale, this will
        // represent the case when the same ring is used on every pole, and
        // will help disguise its size
        differentRings = new ArrayList<Drawable>();
        sameRings = new ArrayList<Drawable>();

        sharedRing = new FlatDisk(0.5f, 2, 0.5f, Color.RED,
                                  new Point3f(0, 0, 0),
                                  new Vector4f(1, 0, 0, 0),
                                  new Vector3f(1, 1, 1));

        for (int i = 0; i < 15; i++)
        {
            float size = 15;
            // Radius shrinks by 0.15 per pool entry: entry 0 gets 3.25 and entry 14 gets 1.15, the
            // same formula getRingRadius uses.
            float farRadius = 1.0f + (size - i) * 0.15f;
            float height = 0.5f;

            differentRings.add(new FlatDisk(height, farRadius, 0.5f, Color.RED,
                                            new Point3f(0, 0, 0),
                                            new Vector4f(1, 0, 0, 0),
                                            new Vector3f(1, 1, 1)));
            // Each SharedMesh reuses sharedRing's mesh, which is why restore only restores
            // sharedRing and not these entries.
            sameRings.add(new SharedMesh(sharedRing, Color.RED,
                                         new Point3f(0, 0, 0),
                                         new Vector4f(1, 0, 0, 0)));
        }

        rings = new ArrayList<Drawable>();
    }

    public float getRingRadius(int ringId)
    {
        int size = 15;
        // Converts a game ring index to its pool entry, giving radius 1 + (numRings - ringId) *
        // 0.15; with 4 rings, ring 0 is 1.6 and ring 3 is 1.15.
        int id = size - (numRings - ringId);
        return 1.0f + (size - id) * 0.15f;
    }

    public float getAperture()
    {
        // Pole spacing is the widest ring's radius times a factor that mapRange takes from 3 at 3
        // rings towards 2.2 at 15, so bigger sets get relatively tighter spacing.
        float k = Util.mapRange(numRings, 3, 15, 3, 2.2f);
        float maxRadius = getRingRadius(0);
        return maxRadius * k;
    }

    public float getMaxPoleHeight()
    {
        // Half a unit per ring plus one spare slot, never under 3: 4 rings give 3, 15 rings give
        // 8.
        return Math.max((numRings + 1) * 0.5f, 3);
    }

    /**
     * Sizes every pole-related mesh from the current numRings, so it must follow any change of
     * numRings; reset calls it for that.
     */
    public void setBase()
    {
        float aperture = getAperture();
        float maxHeight = getMaxPoleHeight();
        float apertureFactor = 0.5f;

        poles.get(0).setPosition(-aperture, maxHeight / 2.0f, 0);
        poles.get(1).setPosition(0, maxHeight / 2.0f, 0);
        poles.get(2).setPosition(aperture, maxHeight / 2.0f, 0);

        poles.get(0).setScale(apertureFactor, maxHeight, apertureFactor);
        poles.get(1).setScale(apertureFactor, maxHeight, apertureFactor);
        poles.get(2).setScale(apertureFactor, maxHeight, apertureFactor);

        hiddenPoles.get(0).setPosition(-aperture, maxHeight / 2.0f, 0);
        hiddenPoles.get(1).setPosition(0, maxHeight / 2.0f, 0);
        hiddenPoles.get(2).setPosition(aperture, maxHeight / 2.0f, 0);

        // Hidden click cylinders are as wide as the widest ring, so clicking anywhere on a ring
        // selects its pole.
        float hiddenFactor = getRingRadius(0);

        hiddenPoles.get(0).setScale(hiddenFactor,
                                    maxHeight,
                                    hiddenFactor);

        hiddenPoles.get(1).setScale(hiddenFactor,
                                    maxHeight,
                                    hiddenFactor);

        hiddenPoles.get(2).setScale(hiddenFactor,
                                    maxHeight,
                                    hiddenFactor);

        // Markers sit half a unit under the pole top, marking the caps of the left, middle and
        // right poles.
        markers.get(0).setPosition(-aperture, maxHeight - 0.5f, 0);
        markers.get(1).setPosition(0, maxHeight - 0.5f, 0);
        markers.get(2).setPosition(aperture, maxHeight - 0.5f, 0);

        // Base spans both outer poles plus the widest ring's radius and half a unit of margin on
        // each side.
        float x = (aperture + hiddenFactor + 0.5f) * 2;
        base.setScale(x, 0.5f, 6);
        // Border is scaled a hair larger than the base so its lines lie just outside the solid
        // faces.
        baseBorder.setScale(x + 0.001f, 0.501f, 6.001f);
    }


    /**
     * Calls restore on every mesh the scene draws, then hides the splash screen on the Main
     * activity.
     */
    public void restore()
    {
        grid.restore();
        base.restore();
        baseBorder.restore();

        ground.restore();

        for (int i = 0; i < walls.size(); i++)
        {
            walls.get(i).restore();
        }

        for (int i = 0; i < poles.size(); i++)
        {
            poles.get(i).restore();
            hiddenPoles.get(i).restore();
        }

        for (int i = 0; i < markers.size(); i++)
        {
            markers.get(i).restore();
        }

        int size = 15;

        for (int i = 0; i < size; i++)
        {
            ((FlatDisk)differentRings.get(i)).restore();
        }

        sharedRing.restore();

        Main main = (Main)Util.getContext();
        main.hideSplash();
    }

    /**
     * Ring i gets colors[indices[i]]; with fixedColors the mapping is the identity, so ring i
     * always gets the i-th color for that ring count.
     */
    public void setRingColors()
    {
        ArrayList<Integer> indices = new ArrayList<Integer>();

        for (int i = 0; i < numRings; i++)
        {
            indices.add(i);
        }

        if( !fixedColors)
        {
            Util.shuffle(indices);
        }

        int[] colors = priorityColors.getColors(numRings);

        for (int i = 0; i < numRings; i++)
        {
            rings.get(i).setColor(colors[indices.get(i)]);
        }
    }

    /**
     * Places ring j of pole i at x = (i - 1) * aperture, y = 0.25 + 0.5 * j, since each ring is
     * 0.5 high; e.g. the third ring on pole 2 sits at (aperture, 1.25).
     */
    public void placeRings()
    {
        // ringMapSpec is stored to save the state of the game
        // in the case it was closed while playing.

        try
        {
            float aperture = getAperture();

            for (int i = 0; i < 3; i++)
            {
                Stack<Integer> s = ringMap.get(i);

                for (int j = 0; j < s.size(); j++)
                {
                    float level = j * 0.5f;
                    float py = 0.25f + level;
                    float px = (i - 1) * aperture;
                    rings.get(s.get(j)).setPosition(new Point3f(px, py, 0));
                }
            }

        }
        catch (Exception e)
        {
            // restore back to a default state in events of errors

            Util.fireLog("placerings");
            // Fallback: a fresh game of three rings stacked on the left pole.
            numRings = 3;
            // reset(false) rebuilds rings and ringMap for 3 rings and itself calls placeRings
            // again before the positions below are set.
            reset(false);

            float aperture = getAperture();

            for (int i = 0; i < 3; i++)
            {
                float level = i * 0.5f;
                float py = 0.25f + level;
                float px = -aperture;
                rings.get(i).setPosition(new Point3f(px, py, 0));
            }
        }
    }

    public void setCameraView()
    {
        // Camera pulls back and its pivot rises as numRings grows, with mapRange taking 3..15
        // rings onto distance 16..22 and height 3..5.
        float d = Util.mapRange(numRings, 3, 15, 16, 22);
        float h = Util.mapRange(numRings, 3, 15, 3, 5);
        camera.setAngles(-15, 0);
        camera.setDistance(d);
        camera.setPivot(0, h, 0);
    }

    public void reset(boolean loading)
    {
        if (loading)
        {
            // used to pick up the state of the game if the app is closed
            // in the middle of a play session

            numMoves = Util.readInt("numMoves", 0);
            accumulatedTime = Util.readLong("accumulatedTime", 0);
        }
        else
        {
            numMoves = 0;
            accumulatedTime = 0;
        }

        // Clears any drag, animation and win so input and update start from an idle state.
        movingRingId = -1;
        animatingRingId = -1;
        originalPoleId = -1;
        t = -1;
        win = false;
        camera.setYAngle(0);
        time = 0;

        // rings must be refilled before placeRings and setRingColors, which index it by ring id.
        rings.clear();

        Drawable ring;

        for (int i = 0; i < numRings; i++)
        {
            int size = 15;
            int id = size - numRings + i;

            if (hiddenSizes)
            {
                ring = sameRings.get(id);
            }
            else
            {
                ring = differentRings.get(id);
            }

            rings.add(ring);
        }

        ringMap = new ArrayList<Stack<Integer>>();
        ringMap.add(new Stack<Integer>());
        ringMap.add(new Stack<Integer>());
        ringMap.add(new Stack<Integer>());

        if (loading)
        {
            loadRings();
        }
        else
        {
            // A fresh game stacks every ring on pole 0, widest (index 0) at the bottom.
            for (int i = 0; i < numRings; i++)
            {
                ringMap.get(0).push(i);
            }
        }

        placeRings();
        setRingColors();
        setBase();
        setCameraView();
    }

    public void draw()
    {
        camera.drawMesh(grid);
        camera.drawMesh(base);
        camera.drawMesh(baseBorder);
        camera.drawMesh(ground);

        for(int i = 0; i < poles.size(); i++)
        {
            camera.drawMesh(poles.get(i));
        }

        for(int i = 0; i < markers.size(); i++)
        {
            camera.drawMesh(markers.get(i));
        }

        for(int i = 0; i < walls.size(); i++)
        {
            camera.drawMesh(walls.get(i));
        }

        for (int i = 0; i < numRings; i++)
        {
            camera.drawMesh(rings.get(i));
        }
    }

    /**
     * Writes ringMap as three comma lists joined by ':'; e.g. pole 0 holding 0,1, pole 1 empty and
     * pole 2 holding 2 gives "0,1,:,:2,".
     */
    public void storeRings()
    {
        // ex: 0,1,2,:,:,
        if(movingRingId != -1 || animatingRingId != -1 || win)
        {
            String rings = "";

            for (int i = 0; i < numRings; i++)
            {
                rings += i + ",";
            }

            rings += ":,:,";

            Util.writeString("ringMapSpec", rings);
            Util.writeInt("numMoves", 0);
            return;
        }

        String s = "";

        for(int i = 0; i < 3; i++)
        {
            Stack<Integer> column = ringMap.get(i);
            boolean empty = true;

            for(int j = 0; j < column.size(); j++)
            {
                s += column.get(j) + ",";
                empty = false;
            }

            // An empty pole is written as "," rather than nothing: String.split drops trailing
            // empty strings, so an empty last pole would otherwise leave fewer than three columns
            // on load, and an empty middle entry would be read as one ring.
            if(empty)
            {
                s += ",";
            }

            if(i != 2)
            {
                s += ":";
            }
        }

        Util.writeString("ringMapSpec", s);
        Util.writeInt("numMoves", numMoves);
    }

    /**
     * Pushes each stored id onto its pole's stack in saved order, so the bottom ring comes first;
     * reset has already created the three stacks.
     */
    public void loadRings()
    {
        String spec = Util.readString("ringMapSpec", "0,1,2,3,:,:,");
        String[] columns = spec.split(":");
        // Java split discards trailing empties, so "0,1," counts 2 and "," counts 0, making this
        // the number of stored rings.
        int specRings = (columns[0].split(",").length +
                         columns[1].split(",").length +
                         columns[2].split(",").length);

        // the stored spec doesn't match the current number of rings
        if(specRings != numRings)
        {
            // On a mismatch, falls back to a fresh layout with every ring on pole 0, the same
            // string storeRings writes for that case.
            spec = "";
            for(int i = 0; i < numRings; i++)
            {
                spec += i + ",";
            }

            spec += ":,:,";
            columns = spec.split(":");
        }

        for(int i = 0; i < 3; i++)
        {
            String[] ids = columns[i].split(",");

            for(int j = 0; j < ids.length; j++)
            {
                ringMap.get(i).push(Integer.parseInt(ids[j]));
            }
        }
    }

    public long getTotalTime()
    {
        return accumulatedTime + time;
    }

    public void storeValues()
    {
        Util.writeBoolean("vibrate", vibrate);
        Util.writeBoolean("playSound", playSound);
        Util.writeBoolean("showTime", showTime);
        Util.writeBoolean("fixedColors", fixedColors);
        Util.writeBoolean("hiddenSizes", hiddenSizes);
        Util.writeInt("numRings", numRings);
        storeRings();

        // Time spent on the SOLVE screen is not carried over, nor that of a game that storeRings
        // stored as a fresh one.
        if(world.getScreenName() == Symbol.SOLVE || movingRingId != -1 || animatingRingId != -1 || win)
        {
            Util.writeLong("accumulatedTime", 0);
        }
        else
        {
            Util.writeLong("accumulatedTime", getTotalTime());
        }
    }

    /**
     * Casts a ray through the screen point and returns the first hidden pole it hits in index
     * order, or -1 if none.
     */
    public int getPoleAt(float sx, float sy)
    {
        Line ray = camera.unprojectPoint(sx, sy);

        // at this point the point on screen was already unprojected into
        // a ray on the 3d space. now im checking if the line intersects
        // any of the hiddenPoles

        for (int i = 0; i < hiddenPoles.size(); i++)
        {
            FlatCylinder pole = hiddenPoles.get(i);
            float distance = pole.collisionDistance(ray);

            if (distance != -1)
            {
                return i;
            }
        }

        return -1;
    }

    public void takeRing(float sx, float sy)
    {
        if(win)
        {
            // at the end of the game, the rings should froze
            return;
        }

        // The taken ring is always the top of the touched pole; an empty pole or a miss leaves the
        // state unchanged.
        int poleId = getPoleAt(sx, sy);

        if(poleId == -1 || ringMap.get(poleId).empty())
        {
            return;
        }

        movingRingId = ringMap.get(poleId).pop();

        if(movingRingId == animatingRingId)
        {
            // if the user interrupted a current animation by getting a ring
            // up before it finishes, the game is kept in a consistent state
            // where none of the rings are in the air

            ringMap.get(poleId).push(movingRingId);
            movingRingId = -1;
        }
        else
        {
            originalPoleId = poleId;

            for(int i = 0; i < 3; i++)
            {
                // Computed after the pop, so the source pole's entry is where the ring just left;
                // a pole with 2 rings left gives 2 * 0.5 + 0.25 = 1.25.
                poleHeights[i] = ringMap.get(i).size() * 0.5f + 0.25f;
            }
        }
    }

    /**
     * Snaps a dragged point to a pole column when close enough. Because p and the three pole
     * points share y and z = 0, each distance is the horizontal gap to that pole; e.g. with
     * aperture 4.35, p = (-4, 2, 0) is 0.35 from pole 0 and snaps to x = -4.35. The capture radius
     * is clamped to 1..2.5, growing as the ring drops from the pole top towards that pole's stack.
     * Poles are tested left to right and the first match wins. Below a pole's landing height y is
     * lifted to it. Away from all poles y is held at floorHeight.
     */
    public Point3f normalizePoint(float floorHeight, Point3f p)
    {
        float aperture = getAperture();
        float height = p.y;
        Point3f a = new Point3f(-aperture, height, 0);
        Point3f b = new Point3f(0, height, 0);
        Point3f c = new Point3f(aperture, height, 0);
        float da = a.distance(p);
        float db = b.distance(p);
        float dc = c.distance(p);
        float ha = this.poleHeights[0];
        float hb = this.poleHeights[1];
        float hc = this.poleHeights[2];
        float top = getMaxPoleHeight();

        float captureA = Util.within(Util.mapRange(height,
                                                    top,
                                                    ha,
                                                    1.0f,
                                                    2.5f), 1.0f, 2.5f);

        float captureB = Util.within(Util.mapRange(height,
                                                    top,
                                                    hb,
                                                    1.0f,
                                                    2.5f), 1.0f, 2.5f);

        float captureC = Util.within(Util.mapRange(height,
                                                    top,
                                                    hc,
                                                    1.0f,
                                                    2.5f), 1.0f, 2.5f);

        // At or above the pole tops no snapping or clamping happens, so a ring can be carried
        // freely over the poles.
        if(height < top)
        {
            if(da < captureA)
            {
                if(height < ha)
                {
                   a.y = ha;
                }
                return a;
            }
            else if(db < captureB)
            {
                if(height < hb)
                {
                    b.y = hb;
                }
                return b;
            }
            else if(dc < captureC)
            {
                if(height < hc)
                {
                    c.y = hc;
                }
                return c;
            }
            else if(height < floorHeight)
            {
                p.y = floorHeight;
            }
        }

        return p;
    }

    public void moveRing(float sx, float sy)
    {
        if(win)
        {
            return;
        }

        if(movingRingId == -1)
        {
            return;
        }

        // Only the ring's position changes here; it stays out of ringMap until putRing.
        Drawable ring = rings.get(movingRingId);
        Line ray = camera.unprojectPoint(sx, sy);
        // plane is the z = 0 plane set up in the constructor, so a drag stays in the poles' plane.
        Point3f p = Util.linePlaneIntersection(ray, this.plane);

        // 0.25 is half a ring's height, keeping the ring's centre no lower than resting on the
        // base.
        p = normalizePoint(0.25f, p);
        ring.setPosition(p);
    }

    /**
     * Runs after putRing has already pushed the dropped ring, so a larger index under a smaller
     * one means a wider ring was placed on a narrower one; empty and one-ring poles pass.
     */
    public boolean isPoleValid(int poleId)
    {
        Stack<Integer> s = ringMap.get(poleId);

        for(int i = 0; i < s.size() - 1; i++)
        {
            if(s.get(i) > s.get(i + 1))
            {
                return false;
            }
        }

        return true;
    }

    public Point3f getPolePosition(int poleId)
    {
        // Uses the height recorded in takeRing, so it is the landing slot on a target pole and the
        // vacated slot on the source pole.
        float py = this.poleHeights[poleId];
        float aperture = getAperture();
        float px = -1.0f;

        switch(poleId)
        {
            case 0:
                px = -aperture;
                break;
            case 1:
                px = 0.0f;
                break;
            case 2:
                px = aperture;
                break;
        }

        return new Point3f(px, py, 0);
    }

    /**
     * True when the stack reads 0, 1, 2 ... from the bottom, i.e. the widest rings in order with
     * none missing; an empty stack also passes.
     */
    public boolean isPartialTower(Stack<Integer> s)
    {
        for(int i = 0; i < s.size(); i++)
        {
            if(s.get(i) != i)
            {
                return false;
            }
        }

        return true;
    }

    public void submitScore()
    {
        Main main = (Main)Util.getContext();

        if(main.isSignedIn())
        {
            long time = getTotalTime();
            String id = Util.getStringResourceByName("leaderboard_" + numRings + "_disks");
            main.submitScore(id, time);
        }
    }

    public void unlockAchievement()
    {
        Main main = (Main)Util.getContext();

        if(main.isSignedIn())
        {
            String id = Util.getStringResourceByName("achievement_" + numRings + "_disks");
            main.unlockAchievement(id);
        }
    }

    public void showRateScreen()
    {
        RateScreen screen = (RateScreen)world.getScreen(Symbol.RATE);
        screen.updateCount();
        if(screen.show())
        {
            world.changeScreen(Symbol.RATE);
        }
    }

    /**
     * putRingDown calls this with poleId 1 and 2, so only the middle and right poles can win, and
     * only when the ring came from another pole. Each drop that keeps such a pole an ordered tower
     * vibrates; a full tower sets win, which freezes input.
     */
    public void checkWin(int dropId, int poleId)
    {
        if(dropId == poleId && originalPoleId != poleId)
        {
            Stack<Integer> pole = ringMap.get(poleId);

            if(isPartialTower(pole))
            {
                if(vibrate)
                {
                    Util.vibrate(200);
                }

                if(ringMap.get(poleId).size() == numRings)
                {
                    win = true;
                    if(playSound)
                    {
                        world.getPlayer().play("win");
                    }
                    submitScore();
                    unlockAchievement();
                    Util.fireLog("solved_" + numRings);
                    showRateScreen();
                }
            }
       }
    }

    /**
     * Called after putRing has pushed the ring onto releasePoleId; animatingRingId is already set
     * to the same ring.
     */
    public void putRingDown(int releasePoleId)
    {
        if(isPoleValid(releasePoleId))
        {
            float height = this.poleHeights[releasePoleId];
            Drawable ring = rings.get(movingRingId);
            Point3f ringPosition = ring.getPosition();

            // Setting t to 0 starts the drop animation that update drives towards the landing
            // slot.
            curve = new DownCurve(ringPosition, getPolePosition(releasePoleId));
            t = 0;

            // Lifting a ring and setting it back on the same pole is not counted as a move.
            if(releasePoleId != originalPoleId)
            {
                incNumMoves();
            }

            checkWin(releasePoleId, 1);
            checkWin(releasePoleId, 2);
        }
        else
        {
            // Undoes putRing's push and returns the ring to its source stack, and this rejected
            // drop still counts as a move.
            ringMap.get(releasePoleId).pop();
            ringMap.get(originalPoleId).push(movingRingId);
            putRingBack();
            incNumMoves();
        }

        movingRingId = -1;
    }

    /**
     * Animates animatingRingId, so the caller must set that first; putRing and putRingDown both
     * do.
     */
    public void putRingBack()
    {
        Drawable ring = rings.get(animatingRingId);
        Point3f ringPosition = ring.getPosition();

        // the ring rises up to the max pole height on its way back
        curve = new UCurve(ringPosition,
                           getPolePosition(originalPoleId),
                           getMaxPoleHeight());

        t = 0f;

        movingRingId = -1;
    }

    public int getClosestPole(float x)
    {
        float aperture = getAperture();

        // The x matches a pole only when normalizePoint snapped the ring onto it; anywhere else
        // gives -1 and the ring goes back.
        if (Util.floatEqual(x, -aperture)) return 0;
        if (Util.floatEqual(x,  0))        return 1;
        if (Util.floatEqual(x,  aperture)) return 2;

        return -1;
    }

    public void putRing()
    {
        if (win)
        {
            return;
        }

        // Only one curve and t exist, so an animation still running is jumped to its end before a
        // new drop starts its own curve.
        if (animatingRingId != -1)
        {
            Drawable ring = rings.get(animatingRingId);
            Point3f ringPosition = ring.getPosition();
            curve.setPoint(ringPosition, 1);
        }

        if (movingRingId != -1)
        {
            Drawable ring = rings.get(movingRingId);
            Point3f ringPosition = ring.getPosition();

            int closestPoleId = getClosestPole(ringPosition.x);

            if (closestPoleId == -1)
            {
                ringMap.get(originalPoleId).push(movingRingId);
                animatingRingId = movingRingId;
                putRingBack();
            }
            else
            {
                ringMap.get(closestPoleId).push(movingRingId);
                animatingRingId = movingRingId;
                putRingDown(closestPoleId);
            }
        }
    }

    public void update(int elapsed)
    {
        float dt = elapsed / 1000.0f;

        // The clock runs only while the BUTTONS screen is showing and the game is not won.
        if (world.getScreenName() == Symbol.BUTTONS && !win)
        {
            time += elapsed;
        }

        // After a win, once the last drop animation ends, the camera keeps turning at 50 angle
        // units per second.
        if (win && t == -1)
        {
            float speed = 50;
            camera.setYAngle(camera.getYAngle() + speed * dt);
        }
        else if (t != -1)
        {
            float speed = 30;
            float increment = speed * dt;

            // Advances t by distance over curve length for a constant speed of 30 units per
            // second; with length 6 and a 20 ms frame, t grows by 0.1.
            t = t + increment / this.curve.length;

            if (t > 1)
            {
                // Past the end the ring is set exactly on the curve's endpoint, the animation is
                // cleared and the knock plays.
                t = -1;
                Drawable ring = rings.get(animatingRingId);
                Point3f ringPosition = ring.getPosition();
                curve.setPoint(ringPosition, 1);
                animatingRingId = -1;
                playKnock();
            }
            else
            {
                Drawable ring = rings.get(animatingRingId);
                Point3f ringPosition = ring.getPosition();
                curve.setPoint(ringPosition, t);
            }
        }
    }

    public void playKnock()
    {
        if(playSound)
        {
            world.getPlayer().play("knock");
        }
    }

    /**
     * Clamped to at least 3; any ring count change discards the current game through reset(false).
     */
    public void decreaseRings()
    {
        numRings--;

        if(numRings < 3)
        {
            numRings = 3;
        }

        reset(false);
    }

    public void increaseRings()
    {
        numRings++;

        if(numRings > 15)
        {
            numRings = 15;
        }

        reset(false);
    }

    public void toggleVibrate()
    {
        vibrate = !vibrate;
    }

    public void togglePlaySound()
    {
        playSound = !playSound;
    }

    public void toggleShowTime()
    {
        showTime = !showTime;
    }

    /**
     * Colors and ring meshes are chosen in reset, so these toggles restart the game to take
     * effect.
     */
    public void toggleFixedColors()
    {
        fixedColors = !fixedColors;
        reset(false);
    }

    public void toggleHiddenSizes()
    {
        hiddenSizes = !hiddenSizes;
        reset(false);
    }

    public boolean getVibrate()
    {
        return vibrate;
    }

    public boolean getPlaySound()
    {
        return playSound;
    }

    public boolean getShowTime()
    {
        return showTime;
    }

    public boolean getFixedColors()
    {
        return fixedColors;
    }

    public boolean getHiddenSizes()
    {
        return hiddenSizes;
    }

    public int getNumRings()
    {
        return numRings;
    }

    public int getNumMoves()
    {
        return numMoves;
    }

    public void incNumMoves()
    {
        numMoves++;
    }

    public void decNumMoves()
    {
        numMoves--;
    }

    /**
     * Returns the live list that reset clears and refills, not a copy.
     */
    public ArrayList<Drawable> getRings()
    {
        return rings;
    }

    public ArrayList<Stack<Integer>> getRingMap()
    {
        return ringMap;
    }

    public int getNumNeededMoves()
    {
        // Fewest moves that solve the puzzle; 4 rings need 15.
        return (int)(Math.pow(2, numRings) - 1);
    }
}
