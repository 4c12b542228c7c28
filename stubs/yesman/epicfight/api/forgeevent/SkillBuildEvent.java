// Stand-in for Epic Fight's SkillBuildEvent: posted on the mod bus; registry workers build and register skills.
package yesman.epicfight.api.forgeevent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.skill.Skill;

public class SkillBuildEvent extends Event {
    private final Map<ResourceLocation, Skill> skills = new LinkedHashMap<>();

    public ModRegistryWorker createRegistryWorker(String namespace) {
        return new ModRegistryWorker(namespace);
    }

    /** The skills registered during this event, by registry name. */
    public Map<ResourceLocation, Skill> getSkills() {
        return this.skills;
    }

    public class ModRegistryWorker {
        private final String namespace;

        private ModRegistryWorker(String namespace) {
            this.namespace = namespace;
        }

        /** Names the builder namespace:name, constructs the skill from it and registers it; a name is registered once. */
        public <T extends Skill, B extends Skill.Builder> T build(String name, Function<B, T> constructor, B builder) {
            builder.setRegistryName(ResourceLocation.fromNamespaceAndPath(this.namespace, name));
            T skill = constructor.apply(builder);
            if (SkillBuildEvent.this.skills.putIfAbsent(skill.getRegistryName(), skill) != null) {
                throw new IllegalStateException("Skill registered twice: " + skill.getRegistryName());
            }
            return skill;
        }
    }
}
