// Like the common shader, but aPosition.z also names the texture: z = k picks usTexture(k - 1).
uniform mat4 uMVPMatrix;
attribute vec3 aPosition;
attribute vec2 aTextureCoord;
varying vec2 vTextureCoord;
varying float vTexIndex;

void main() {
    gl_Position = uMVPMatrix * vec4(aPosition, 1.0);
    vTextureCoord = aTextureCoord;
    vTexIndex = aPosition.z;
}
