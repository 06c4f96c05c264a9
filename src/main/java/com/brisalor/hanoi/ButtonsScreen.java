package com.brisalor.hanoi;

import javax.vecmath.Point2f;

/**
 * The play screen: the moves box, the clock and the menu button over the scene. Every other touch
 * lifts, drags and drops a ring.
 */
public class ButtonsScreen extends Screen {
    Game game;
    MovesBox movesBox;
    TimeBox timeBox;
    Image menuButton;

    public ButtonsScreen(World world) {
        super(world);

        this.game = world.getGame();

        float screenH = Util.getScreenHeight();
        float topBarHeight = 0.075f*screenH;

        movesBox = new MovesBox(game);
        timeBox = new TimeBox(game);
        menuButton = new Image("dots_button", -1, topBarHeight,
                -0.75f, 0.5f);
    }

    public void draw() {
        canvas.clear();

        movesBox.draw(canvas);

        if (game.getShowTime()) {
            timeBox.draw(canvas);
        }

        menuButton.draw(canvas);
    }

    public void touchPressed(Point2f point) {
        if (menuButton.isInside(point.x, point.y)) {
            world.changeScreen(Symbol.MENU);
        }
        else {
            game.takeRing(point.x, point.y);
        }
    }

    public void touchMoved(Point2f point) {
        game.moveRing(point.x, point.y);
    }

    public void touchReleased(Point2f point) {
        game.putRing();
        movesBox.updateText();
    }

    public void enter() {
        movesBox.updateText();
    }
}
