/*
 * Names the screens; SolveScreen passes BUTTONS to World.changeScreen to leave.
 */
package com.brisalor.hanoi;

enum Symbol {
    BUTTONS,
    MENU,
    SOLVE,
    RATE,
}
