/*
 * Plays back the shortest solution of the puzzle, animating one ring move at a time. enter resets
 * the game, builds the whole move list by recursion and clears playback state. Presses on play,
 * previous and next push Move copies onto the front of the instructions deque, and update takes
 * them from the back and flies one ring along a UCurve until it lands. moveIndex counts the moves
 * already queued, and three timers drive a brief highlight behind a pressed button.
 */
package com.brisalor.hanoi;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Stack;
import java.util.concurrent.LinkedBlockingDeque;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

public class SolveScreen extends Screen {
    ArrayList<Drawable> rings;
    Drawable ring;

    /**
     * One stack of ring indices per pole, taken from Game; the top of each stack is the ring moved
     * next from that pole.
     */
    ArrayList<Stack<Integer>> ringMap;

    Game game;

    ArrayList<Move> moves;
    int moveIndex;

    Image closeButton;
    Image playButton;
    Image pauseButton;
    Image prevButton;
    Image nextButton;
    MovesBox movesBox;

    Bitmap buttonHighlightImage;

    Curve curve;
    Point3f point;
    /**
     * Progress from 0 to 1 along curve for the ring in flight; ring is null when nothing moves.
     */
    float t;

    /**
     * Acts as a FIFO queue: producers call addFirst, and update peeks at and removes the last
     * entry, so moves play in the order they were pressed.
     */
    LinkedBlockingDeque<Move> instructions;
    boolean playing;

    /**
     * Milliseconds since each button was pressed; while a value is under 100, that button's
     * highlight is drawn.
     */
    long nextCount;
    long prevCount;
    long playCount;

    class Move {
        public int fromId;
        public int toId;
        public boolean reverse;
        public boolean playMove;

        public Move(int fromId, int toId) {
            this.fromId = fromId;
            this.toId = toId;
            this.reverse = false;
        }

        /**
         * Copies only the pole ids, so callers set reverse and playMove on the copy themselves.
         */
        public Move(Move other) {
            this.fromId = other.fromId;
            this.toId = other.toId;
        }
    }

    public SolveScreen(World world) {
        super(world);

        this.game = world.getGame();

        float screenH = Util.getScreenHeight();
        float topBarHeight = 0.075f*screenH;

        movesBox = new MovesBox(game);

        closeButton = new Image("close_button", -1, topBarHeight,
                -0.75f, 0.5f);
        prevButton = new Image("prev_button", -1, screenH*0.1f);
        playButton = new Image("play_button", -1, screenH*0.1f);
        pauseButton = new Image("pause_button", -1, screenH*0.1f);
        nextButton = new Image("next_button", -1, screenH*0.1f);

        buttonHighlightImage =
                SVGRasterizer.heightRasterize("button_highlight", screenH * 0.1f);
    }

    @Override
    public void restore() {
        float screenW = Util.getScreenWidth();
        float screenH = Util.getScreenHeight();

        // Places prev and next 1.1 play-button widths either side of the centred play button, all
        // sitting on the bottom edge; pause shares play's spot.
        float buttonWidth = playButton.getWidth();
        float buttonHeight = playButton.getHeight();
        float x = screenW/2;
        float y = screenH - buttonHeight/2;
        playButton.setAbsolutePosition(x, y);
        pauseButton.setAbsolutePosition(x, y);

        buttonHeight = prevButton.getHeight();
        x = screenW/2 - 1.1f*buttonWidth;
        y = screenH - buttonHeight/2;
        prevButton.setAbsolutePosition(x, y);

        buttonHeight = nextButton.getHeight();
        x = screenW/2 + 1.1f*buttonWidth;
        y = screenH - buttonHeight/2;
        nextButton.setAbsolutePosition(x, y);
    }

    public void draw() {
        canvas.clear();

        closeButton.draw(canvas);
        movesBox.draw(canvas);

        int highlightTime = 100;
        if (playCount < highlightTime) {
            canvas.drawImage(buttonHighlightImage,
                    playButton.getX(), playButton.getY());
        }
        if (playing) {
            pauseButton.draw(canvas);
        }
        else {
            playButton.draw(canvas);
        }

        if (prevCount < highlightTime) {
            canvas.drawImage(buttonHighlightImage,
                             prevButton.getX(), prevButton.getY());
        }
        prevButton.draw(canvas);

        if (nextCount < highlightTime) {
            canvas.drawImage(buttonHighlightImage,
                             nextButton.getX(), nextButton.getY());
        }
        nextButton.draw(canvas);
    }

    /**
     * Returns the third pole for two distinct poles: (0,2) passes neither test and gives 1, (1,2)
     * gives 0, and (0,1) gives 2.
     */
    public int otherPole(int pole1, int pole2) {
        int result = 1;
        if (pole1 != 0 && pole2 != 0) {
            result = 0;
        }
        else if (pole1 == 1 || pole2 == 1) {
            if (pole1 != 2 && pole2 != 2) { result = 2; }
            else { result = -1; }
        }
        return result;
    }

    /**
     * Moves n-1 rings to the spare pole, the largest to the target, then n-1 back on top,
     * appending 2^n - 1 moves; three rings give seven.
     */
    public void createMoves(int numRings, int fromPole, int toPole) {
        if (numRings == 1) {
            moves.add(new Move(fromPole, toPole));
        }
        else {
            int otherPole = otherPole(fromPole, toPole);
            createMoves(numRings - 1, fromPole, otherPole);
            moves.add(new Move(fromPole, toPole));
            createMoves(numRings - 1, otherPole, toPole);
        }
    }

    /**
     * Updates the pole stacks at once, then starts animating the ring that was on top.
     */
    public void moveRing(int fromId, int toId) {
        int ringIndex = ringMap.get(fromId).pop();
        ringMap.get(toId).push(ringIndex);
        ring = rings.get(ringIndex);

        float x = -1;
        float aperture = game.getAperture();
        switch (toId) {
            case 0: x = -aperture; break;
            case 1: x = 0; break;
            case 2: x = aperture; break;
        }

        // Target height is 0.25 plus 0.5 per ring already below, so the third ring on a pole lands
        // at 1.25.
        float y = 0.25f;
        int n = ringMap.get(toId).size() - 1;
        y += n*0.5f;

        point.set(x, y, 0);
        curve = new UCurve(ring.getPosition(), point,
                           game.getMaxPoleHeight());
        t = 0;
    }

    public void update(int elapsed) {
        prevCount += elapsed;
        playCount += elapsed;
        nextCount += elapsed;

        if (ring != null) {
            if (t < 1) {
                curve.setPoint(ring.getPosition(), t);
                float dt = elapsed/1000.0f;
                float velocity;
                Move move = instructions.peekLast();
                if (move.playMove) { velocity = 30; }
                else { velocity = 50; }
                // Steps by distance over curve length to keep speed constant: 16 ms at velocity 30
                // on a length-12 curve adds 0.04. Play moves use 30, single steps 50.
                t += dt*velocity/curve.length;
            }
            else {
                // Snaps to the end because t usually overshoots 1, then retires the move; a
                // reversed move lowers the move count.
                curve.setPoint(ring.getPosition(), 1);
                Move move = instructions.removeLast();

                if (move.reverse) { game.decNumMoves(); }
                else { game.incNumMoves(); }
                movesBox.updateText();

                game.playKnock();
                ring = null;
            }
        }
        else if (instructions.size() > 0) {
            Move move = instructions.peekLast();
            // A reversed move runs from its target back to its source, undoing that step.
            if (move.reverse) { moveRing(move.toId, move.fromId); }
            else { moveRing(move.fromId, move.toId); }
        }
        else if (playing) {
            // Play queues a move only when nothing is moving or waiting, so it advances one move
            // at a time and stops after the last.
            if (moveIndex < moves.size()) {
                Move m = new Move(moves.get(moveIndex));
                m.reverse = false;
                m.playMove = true;
                instructions.addFirst(m);
                moveIndex++;
            }
            else{
                playing = false;
            }
        }
    }

    /**
     * Play and pause share one spot, so testing playButton covers both. Prev and next are ignored
     * while playing.
     */
    public void touchPressed(Point2f point) {
        if (movesBox.isInside(point.x, point.y)) {
            int totalMoves = game.getNumMoves();
            int neededMoves = game.getNumNeededMoves();
            String text = String.format(
                    Util.getString(R.string.moves_text),
                    totalMoves, neededMoves);
            Util.alert(text);
        }
        else if (closeButton.isInside(point.x, point.y)) {
            world.changeScreen(Symbol.BUTTONS);
        }
        else if (playButton.isInside(point.x, point.y)) {
            playCount = 0;
            playing = !playing;
        }
        else if (!playing) {
            if (prevButton.isInside(point.x, point.y)) {
                prevCount = 0;
                if (moveIndex > 0) {
                    Move m = new Move(moves.get(moveIndex - 1));
                    m.reverse = true;
                    m.playMove = false;
                    instructions.addFirst(m);
                    moveIndex--;
                }
            }
            else if (nextButton.isInside(point.x, point.y)) {
                nextCount = 0;
                if (moveIndex < moves.size()) {
                    Move m = new Move(moves.get(moveIndex));
                    m.reverse = false;
                    m.playMove = false;
                    instructions.addFirst(m);
                    moveIndex++;
                }
            }
        }
    }

    public void enter() {
        game.reset(false);

        rings = game.getRings();
        ringMap = game.getRingMap();

        moves = new ArrayList<Move>();
        int numRings = game.getNumRings();
        createMoves(numRings, 0, 2);

        moveIndex = 0;

        point = new Point3f();
        ring = null;
        curve = null;
        t = -1;

        instructions = new LinkedBlockingDeque<Move>();
        playing = false;

        // Starting above the 100 ms window means no button is highlighted on entry.
        prevCount = 10000;
        playCount = 10000;
        nextCount = 10000;

        movesBox.updateText();
    }

    public void exit() {
        game.reset(false);
    }
}
