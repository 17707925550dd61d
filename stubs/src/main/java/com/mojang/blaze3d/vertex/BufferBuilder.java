// Stand-in for Minecraft's BufferBuilder: keeps the vertices drawn
// into it, placed by their pose, so that a run can read them.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Minecraft's BufferBuilder takes a vertex mode and format and writes bytes; this stub has neither
 * and records every call.
 */
public class BufferBuilder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();

    @Override
    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vertex vertex = new Vertex();
        vertex.position = pose.transformPosition(x, y, z, new Vector3f());
        vertices.add(vertex);
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        vertices.getLast().color = alpha << 24 | red << 16 | green << 8 | blue;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        vertices.getLast().u = u;
        vertices.getLast().v = v;
        return this;
    }

    @Override
    public VertexConsumer setLight(int light) {
        vertices.getLast().light = light;
        return this;
    }

    public static final class Vertex {
        public Vector3f position;
        public int color;
        public float u;
        public float v;
        public int light;
    }
}
