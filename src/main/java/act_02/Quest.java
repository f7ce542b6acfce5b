package act_02;

/**
 * Quest and zone progress. progress is the current quest; eventStates holds one state per quest:
 * -1 not taken, 0 taken (its zone is open), 1 objective done (report back to the quest giver).
 * Zone z opens once quest z-1 is taken and shows cleared once quest z-1 is done.
 */
public class Quest {

    static int progress;
    static byte[] eventStates = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    public static boolean eventFlag;
    // Scene ranges of the dialog chains: [1] ends the "taken" chain, [3] the "report" chain.
    static short[][] questData = new short[9][4];
    // 1-based scene numbers: [0] first talk, [2] reminder, [4] after the objective.
    static short[][] scriptTable = new short[9][5];

    public Quest() {
    }

    static int current() {
        return progress;
    }

    static void setCurrent(int q) {
        progress = q;
    }

    static int getState(int q) {
        return q >= 0 && q < eventStates.length ? eventStates[q] : -1;
    }

    /** Taken. */
    static boolean isTaken(int q) {
        return getState(q) >= 0;
    }

    static void markTaken(int q) {
        if (q >= 0 && q < eventStates.length && eventStates[q] < 0) {
            eventStates[q] = 0;
        }
    }

    /** Objective done, not yet reported. */
    static boolean isObjectiveDone(int q) {
        return getState(q) == 1;
    }

    /** The zone's boss is beaten: quest q (zone q + 1) is done. */
    static void complete(int q) {
        if (q >= 0 && q < eventStates.length) {
            eventStates[q] = 1;
        }
    }

    /** Zone 4's last level (33) has no boss: leaving it into the town (level 0) finishes its quest. */
    static void leaveLevel(int from, int to) {
        if (from == 33 && to == 0 && getState(3) == 0) {
            complete(3);
        }
    }
}
