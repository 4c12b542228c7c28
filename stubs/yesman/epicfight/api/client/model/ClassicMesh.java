// Stand-in for Epic Fight's ClassicMesh: a mesh from a model file; it records its draws instead of drawing vertices.
package yesman.epicfight.api.client.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassicMesh implements Mesh {
    private final List<Draw> draws = new ArrayList<>();

    public ClassicMesh(Map<String, Number[]> arrayMap, Map<String, List<Integer>> parts, ClassicMesh parent, Object renderProperties) {
    }

    public void draw(Object poseStack, Object buffer, DrawingFunction drawingFunction, int packedLight, float r, float g, float b, float a, int overlay) {
        this.draws.add(new Draw(drawingFunction, packedLight, r, g, b, a, overlay));
    }

    public List<Draw> getDraws() {
        return this.draws;
    }

    public record Draw(DrawingFunction drawingFunction, int packedLight, float r, float g, float b, float a, int overlay) {
    }
}
