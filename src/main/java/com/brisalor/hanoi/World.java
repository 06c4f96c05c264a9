/*
 * The renderer that owns the game, the camera, the 2D canvas and a fixed set of four screens, and
 * routes frames and input to them. create builds these objects once, while recreate resets GL
 * state, re-registers the shader programs by name and restores GPU resources for every object.
 * Only the current screen receives updates, single-finger touches and drawing; changeScreen calls
 * exit on the old screen and enter on the new one. The back key moves between screens, or stores
 * the game and quits from the buttons screen.
 */
package com.brisalor.hanoi;

import android.graphics.Color;
import android.opengl.GLES20;

import java.util.ArrayList;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

class World extends MyGLRenderer {
	ArrayList<Screen> screens;
	Symbol screenName;
	Screen screen;
	Game game;
	Canvas canvas;
	Camera camera;
	Player player;
	FlatCube cube;
	
	/**
	 * Builds the long-lived objects once; the screen list order must match the indices used by
	 * getScreen.
	 */
	@Override
	public void create(int width, int height) {
		player = new Player();
        player.load("knock", R.raw.knock);
        player.load("win", R.raw.win);
        player.load("bubble", R.raw.bubble);

        camera = new Camera();
        camera.setViewPort(0, 0, width, height);
		
		canvas = new Canvas();
		
		game = new Game(this);
		game.reset(true);
		
		cube = new FlatCube(Color.RED, new Point3f(0, 0, 0),
						    new Vector4f(1, 0, 0, 0), new Vector3f(1, 1, 1));
		
		screens = new ArrayList<Screen>();
		screens.add(new ButtonsScreen(this));
		screens.add(new MenuScreen(this));
		screens.add(new SolveScreen(this));
		screens.add(new RateScreen(this));
		changeScreen(Symbol.BUTTONS);
	}
	
	/**
	 * Runs after the GL context is created or recreated. Programs are cleared and added again
	 * before any restore call, because meshes look up their program by name when restoring.
	 */
	@Override
	public void recreate(int width, int height) {
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		GLES20.glDepthMask(true);
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);

		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glClearDepthf(1.0f);
	
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        camera.setViewPort(0, 0, width, height);
        
        ProgramManager.clear();
        ProgramManager.addProgram("flat");
        ProgramManager.addProgram("ortho");
        ProgramManager.addProgram("wireframe");
        
        game.restore();
        canvas.restore();
        cube.restore();
        
    	for (Screen s: screens) {
    		s.restore();
    	}
	}

    /**
     * Maps each symbol to its index in the list built by create; any other symbol gives null.
     */
    public Screen getScreen(Symbol name) {
    	switch (name) {
    	case BUTTONS: return screens.get(0);
    	case MENU: return screens.get(1);
    	case SOLVE: return screens.get(2);
    	case RATE: return screens.get(3);
    	}

    	return null;
    }

    public Symbol getScreenName() {
    	return screenName;
    }
    
	/**
	 * The first call finds screen null and skips exit; a redraw is requested afterwards so the new
	 * screen shows without waiting for input.
	 */
	public void changeScreen(Symbol name) {
        if (screen != null) {
        	screen.exit();
        }
        
        screenName = name;
        screen = getScreen(name);
        screen.enter();

        Util.render();
    }

	/**
	 * Any exception from saving is swallowed so that quitting still goes ahead.
	 */
	public void storeValues() {
		try {
			game.storeValues();
		}
		catch (Exception e) {}
	}
	
	/**
	 * From the buttons screen the game state is saved and the app exits; from the solve screen
	 * back goes to the menu; from any other screen it returns to the buttons screen.
	 */
	@Override
	public void backPressed() {
        if (screen == getScreen(Symbol.BUTTONS)) {
        	storeValues();
            Util.quit();
        }
        else if (screen == getScreen(Symbol.SOLVE)) {
        	changeScreen(Symbol.MENU);
        }
        else {
        	changeScreen(Symbol.BUTTONS);
        }
	}
	
	/**
	 * The order sets the layering: game first, then the current screen, and the canvas last on
	 * top.
	 */
	@Override
	public void draw() {
		camera.prepare();
		game.draw();
    	screen.draw();
		camera.drawMesh(canvas);
	}

	@Override
	public void update(int elapsed) {
		game.update(elapsed);
    	screen.update(elapsed);
	}

	/**
	 * Only single-touch input is forwarded, and only the first point; a redraw follows so the
	 * change shows at once.
	 */
	@Override
	public void touchPressed(int id, int count, ArrayList<Point2f> touches) {
    	if (count == 1) {
    		Point2f point = touches.get(0);
    		screen.touchPressed(point);
    		Util.render();
    	}
	}
	
    @Override
	public void touchMoved(int count, ArrayList<Point2f> touches) {
    	if (count == 1) {
    		Point2f point = touches.get(0);
    		screen.touchMoved(point);
    		Util.render();
    	}
	}

	@Override
	public void touchReleased(int id, int count, ArrayList<Point2f> touches) {
	   	if (count == 1) {
    		Point2f point = touches.get(0);
    		screen.touchReleased(point);
    		Util.render();
    	}
	}

    public Canvas getCanvas() { return canvas; }
    public Camera getCamera() { return camera;}
    public Game getGame() { return game; }
    public Player getPlayer() { return player; }
}
