/*
 * Builds the vertex list for a flat square wireframe grid centred on the origin of its mesh.
 * Evenly spaced lines run in both directions across the grid. The mesh is placed at height y with
 * no rotation and unit scale.
 */
package com.brisalor.hanoi;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public class Grid extends WireframeMesh
{
    int numCells;
    float cellSize;
   
    public Grid(int color,
        int numCells, float cellSize, float y)
    {
        super(color,
            new Point3f(0, y, 0),
            new Vector4f(1, 0, 0, 0),
            new Vector3f(1, 1, 1));
        
        this.numCells = numCells;
        this.cellSize = cellSize;
        
        // numCells and cellSize are assigned first because getVertices reads them.
        createVertices();
    }
    
    public float[] getVertices()
    {
        // two lines per cell edge in each direction, two points per line, three coordinates per point
        int size = 2 * 2 * 3 * (numCells + 1);
        float v[] = new float[size];
        // Half the grid's side. For example, 2 cells of size 1 give 1, so the lines fall at -1, 0
        // and 1 on each axis.
        float hw = cellSize * numCells / 2.0f;
        
        for(int i = 0; i < numCells + 1; i++)
        {
            int k = i * 6;
            v[k + 0] = i * cellSize - hw;
            v[k + 1] = 0.0f;
            v[k + 2] = hw;
            
            v[k + 3] = i * cellSize - hw;
            v[k + 4] = 0.0f;
            v[k + 5] = -hw;
            
            k = (numCells + i + 1) * 6;
            v[k + 0] = hw;
            v[k + 1] = 0.0f;
            v[k + 2] = i * cellSize - hw;
            
            v[k + 3] = -hw;
            v[k + 4] = 0.0f;
            v[k + 5] = i * cellSize - hw;
        }
        
        return v;
    }
}
