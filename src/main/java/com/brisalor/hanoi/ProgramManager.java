/*
 * Caches shader programs by name in one static map; adding an existing name replaces its entry,
 * and an unknown name yields null.
 */
package com.brisalor.hanoi;

import java.util.HashMap;

public class ProgramManager
{
    static HashMap<String, Program> programs =
            new HashMap<String, Program>();

    static void addProgram(String code_name)
    {
        programs.put(code_name, new Program(code_name));
    }

    static Program getProgram(String code_name)
    {
        return programs.get(code_name);
    }

    static void clear()
    {
        programs.clear();
    }
}
