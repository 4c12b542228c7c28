/*
 * Checks FlamingPoopMeshCompat.draw against the flaming_poop.json model on the test classpath. The
 * file is moved aside so that a draw fails with a wrapped load error, and is then restored. Later
 * draws must load the mesh and hand each call's numbers to it in call order.
 */
package renvitia.infernal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import renvitia.infernal.compat.FlamingPoopMeshCompat;
import yesman.epicfight.api.client.model.ClassicMesh;
import yesman.epicfight.api.client.model.ClassicMesh.Draw;
import yesman.epicfight.api.client.model.Mesh.DrawingFunction;
import yesman.epicfight.api.client.model.Meshes;

/** The Flaming Poop mesh, loaded from the placeholder that ships with the mod. */
class MeshTest {
    @Test
    void aMissingFileFailsAndIsTriedAgainThenOneMeshDrawsInDrawsOrder() throws Exception {
        // Resolves the resource to a real file so it can be renamed, which needs the test
        // resources to sit in a directory rather than a jar.
        Path file = Path.of(getClass().getClassLoader().getResource("assets/infernal_gainer_compat/animmodels/entity/flaming_poop.json").toURI());
        Path aside = file.resolveSibling("flaming_poop.json.aside");
        Files.move(file, aside);
        try {
            // The outer message names the render and the cause names the mesh location, so both
            // layers of the failure are checked.
            RuntimeException failure = assertThrows(RuntimeException.class, () -> FlamingPoopMeshCompat.draw(null, null, 1, 2, 1.0F, 1.0F, 1.0F, 1.0F));
            assertEquals("Unable to render Infernal Flaming Poop with EF20.14 ClassicMesh", failure.getMessage());
            assertEquals("Unable to load infernal_gainer_compat:entity/flaming_poop ClassicMesh", failure.getCause().getMessage());
        } finally {
            // Restoring in finally puts the file back for the rest of the run even when an
            // assertion above fails.
            Files.move(aside, file);
        }

        // Succeeding right after the failure shows the failed load was not remembered.
        FlamingPoopMeshCompat.draw(null, null, 15728880, 655360, 1.0F, 0.5F, 0.25F, 0.75F);
        FlamingPoopMeshCompat.draw(null, null, 7, 3, 0.1F, 0.2F, 0.3F, 0.4F);
        // The mesh is looked up under the location the cause message named. Each recorded Draw
        // holds the call's arguments with its fourth argument moved to the end, e.g. 655360 last.
        ClassicMesh mesh = (ClassicMesh) Meshes.getOrCreate(ResourceLocation.fromNamespaceAndPath("infernal_gainer_compat", "entity/flaming_poop"), null).get();
        assertEquals(List.of(new Draw(DrawingFunction.NEW_ENTITY, 15728880, 1.0F, 0.5F, 0.25F, 0.75F, 655360),
                new Draw(DrawingFunction.NEW_ENTITY, 7, 0.1F, 0.2F, 0.3F, 0.4F, 3)), mesh.getDraws());
    }
}
