// Stand-in for Epic Fight's SPSkillExecutionFeedback: tells the client that the skill in a slot was executed.
package yesman.epicfight.network.server;

public record SPSkillExecutionFeedback(int skillSlot) {
    public static SPSkillExecutionFeedback executed(int skillSlot) {
        return new SPSkillExecutionFeedback(skillSlot);
    }
}
