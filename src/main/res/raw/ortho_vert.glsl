attribute vec2 position;
attribute vec2 texcoord;
varying vec2 uv;

void main()
{
    uv = texcoord;
    // on the near plane, so the overlay covers the scene
    gl_Position = vec4(position, -1.0, 1.0);
}
