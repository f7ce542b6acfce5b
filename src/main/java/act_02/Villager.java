package act_02;

/**
 * Only named by GameConfig.runScriptAction case 4, which toggles the flag on a null villager. The
 * flag is an instance field, so that toggle throws.
 */
final class Villager {

	boolean flag;
}
