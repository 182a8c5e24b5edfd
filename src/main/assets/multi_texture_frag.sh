// GLSL ES 1.0 cannot index samplers by a variable, so the texture is chosen by if/else on the
// z passed from the vertex shader. uRender_tag 1.0 gives the grey "filter" look.
precision mediump float;
uniform sampler2D usTexture0;
uniform sampler2D usTexture1;
uniform sampler2D usTexture2;
uniform sampler2D usTexture3;
uniform sampler2D usTexture4;
uniform sampler2D usTexture5;
uniform float uRender_tag;
varying vec2 vTextureCoord;
varying float vTexIndex;

void main() {
    vec4 color;
    if (vTexIndex < 1.5) {
        color = texture2D(usTexture0, vTextureCoord);
    } else if (vTexIndex < 2.5) {
        color = texture2D(usTexture1, vTextureCoord);
    } else if (vTexIndex < 3.5) {
        color = texture2D(usTexture2, vTextureCoord);
    } else if (vTexIndex < 4.5) {
        color = texture2D(usTexture3, vTextureCoord);
    } else if (vTexIndex < 5.5) {
        color = texture2D(usTexture4, vTextureCoord);
    } else {
        color = texture2D(usTexture5, vTextureCoord);
    }
    if (uRender_tag > 0.5) {
        float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));
        color.rgb = vec3(grey);
    }
    gl_FragColor = color;
}
