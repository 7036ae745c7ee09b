// Stand-in for Minecraft's ShaderInstance: a core shader program with its uniforms.
// Reads shaders/core/<path>.json (vertex, fragment, uniforms with type/count/values) through the resource provider,
// compiles both sources with #moj_import expanded, links them with the vertex format's attribute names, and keeps the
// uniforms the linked program has. apply() binds the program and uploads changed uniforms.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.preprocessor.GlslPreprocessor;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import org.joml.Matrix4f;
import org.lwjgl.opengl.GL20;

/**
 * Of the json only vertex, fragment and uniforms are read here; samplers and blend are ignored, so
 * apply() binds no textures and sets no blend state, unlike the game. Only ModelViewMat, ProjMat
 * and ScreenSize have fields, and setDefaultUniforms sets just those, where the game also sets the
 * samplers, colour modulator, fog, texture matrix, game time and line width. A uniform listing one
 * value gets it in its first slot only, where the game copies it into all count slots and rejects
 * any other mismatch between the listed values and count.
 */
public class ShaderInstance implements AutoCloseable {
    private final String name;
    private final int programId;
    private final List<Uniform> uniforms = new ArrayList<>();
    private final Map<String, Uniform> uniformMap = new HashMap<>();
    public final Uniform MODEL_VIEW_MATRIX;
    public final Uniform PROJECTION_MATRIX;
    public final Uniform SCREEN_SIZE;

    public ShaderInstance(ResourceProvider provider, String name, VertexFormat format) throws IOException {
        this(provider, ResourceLocation.withDefaultNamespace(name), format);
    }

    public ShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat format) throws IOException {
        this.name = location.getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE) ? location.getPath() : location.toString();
        JsonObject json;
        try (Reader reader = provider.openAsReader(location.withPath("shaders/core/" + location.getPath() + ".json"))) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        int vertex = compile(provider, GL20.GL_VERTEX_SHADER, json.get("vertex").getAsString(), ".vsh");
        int fragment = compile(provider, GL20.GL_FRAGMENT_SHADER, json.get("fragment").getAsString(), ".fsh");
        programId = GL20.glCreateProgram();
        GL20.glAttachShader(programId, vertex);
        GL20.glAttachShader(programId, fragment);
        List<VertexFormat.Element> elements = format.getElements();
        for (int i = 0; i < elements.size(); i++) GL20.glBindAttribLocation(programId, i, elements.get(i).name());
        GL20.glLinkProgram(programId);
        GL20.glDeleteShader(vertex);
        GL20.glDeleteShader(fragment);
        if (GL20.glGetProgrami(programId, GL20.GL_LINK_STATUS) == GL20.GL_FALSE)
            throw new IOException("Couldn't link shader " + this.name + ": " + GL20.glGetProgramInfoLog(programId));
        if (json.has("uniforms")) for (JsonElement e : json.getAsJsonArray("uniforms")) addUniform(e.getAsJsonObject());
        MODEL_VIEW_MATRIX = getUniform("ModelViewMat");
        PROJECTION_MATRIX = getUniform("ProjMat");
        SCREEN_SIZE = getUniform("ScreenSize");
    }

    /** Source name "ns:path" is read from ns:shaders/core/path + extension. */
    private static int compile(ResourceProvider provider, int type, String source, String extension) throws IOException {
        ResourceLocation loc = ResourceLocation.parse(source);
        ResourceLocation file = loc.withPath("shaders/core/" + loc.getPath() + extension);
        String folder = file.getPath().substring(0, file.getPath().lastIndexOf('/') + 1);
        GlslPreprocessor preprocessor = new GlslPreprocessor() {
            @Override
            public String applyImport(boolean useFullPath, String directory) {
                try {
                    return read(provider, loc.withPath((useFullPath ? folder : "shaders/include/") + directory));
                } catch (IOException e) {
                    return "#error " + e.getMessage();
                }
            }
        };
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, String.join("", preprocessor.process(read(provider, file))));
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL20.GL_FALSE)
            throw new IOException("Couldn't compile " + file + ": " + GL20.glGetShaderInfoLog(shader));
        return shader;
    }

    private static String read(ResourceProvider provider, ResourceLocation file) throws IOException {
        try (BufferedReader reader = provider.openAsReader(file)) {
            return reader.lines().collect(Collectors.joining("\n", "", "\n"));
        }
    }

    /** A json uniform: int/float vectors take count-1 past their base type; one the program lacks is dropped. */
    private void addUniform(JsonObject json) {
        String uniformName = json.get("name").getAsString();
        int base = Uniform.getTypeFromString(json.get("type").getAsString());
        int count = json.get("count").getAsInt();
        float[] values = new float[Math.max(count, 4)];
        int i = 0;
        for (JsonElement v : json.getAsJsonArray("values")) values[i++] = v.getAsFloat();
        Uniform uniform = new Uniform(uniformName, base + (count > 1 && base < Uniform.UT_MAT4 ? count - 1 : 0), count);
        if (base == Uniform.UT_INT1) uniform.setSafe((int) values[0], (int) values[1], (int) values[2], (int) values[3]);
        else uniform.set(Arrays.copyOf(values, count));
        int location = GL20.glGetUniformLocation(programId, uniformName);
        if (location == -1) return;
        uniform.setLocation(location);
        uniforms.add(uniform);
        uniformMap.put(uniformName, uniform);
    }

    public Uniform getUniform(String name) {
        return uniformMap.get(name);
    }

    /** The frame's matrices and the window size, for the uniforms of those names the shader has. */
    public void setDefaultUniforms(VertexFormat.Mode mode, Matrix4f frustumMatrix, Matrix4f projectionMatrix, Window window) {
        if (MODEL_VIEW_MATRIX != null) MODEL_VIEW_MATRIX.set(frustumMatrix);
        if (PROJECTION_MATRIX != null) PROJECTION_MATRIX.set(projectionMatrix);
        if (SCREEN_SIZE != null) SCREEN_SIZE.set((float) window.getWidth(), (float) window.getHeight());
    }

    public void apply() {
        GL20.glUseProgram(programId);
        for (Uniform uniform : uniforms) uniform.upload();
    }

    public void clear() {
        GL20.glUseProgram(0);
    }

    public int getId() { return programId; }
    public String getName() { return name; }

    @Override
    public void close() {
        GL20.glDeleteProgram(programId);
    }
}
