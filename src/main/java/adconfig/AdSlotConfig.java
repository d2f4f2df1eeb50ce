/*
 * Holds a feed's ad slot settings in final fields set by the constructor. The positions getter
 * returns the stored array itself, not a copy.
 */
package adconfig;

/** Where a feed's ad slots go: fixed positions, then one slot every {@code interval} cards. */
public class AdSlotConfig {
    private final String functionKey;
    private final int interval;
    private final Integer[] positions;

    public AdSlotConfig(String functionKey, int interval, Integer[] positions) {
        this.functionKey = functionKey;
        this.interval = interval;
        this.positions = positions;
    }

    public String getFunctionKey() {
        return functionKey;
    }

    public int getInterval() {
        return interval;
    }

    public Integer[] getPositions() {
        return positions;
    }
}
