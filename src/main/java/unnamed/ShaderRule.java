package unnamed;

/**
 * One step of an icon shader: the operator, the buffer and channel it writes, and its source (a
 * buffer channel or a constant, by srcType).
 */
public class ShaderRule {
    public final int operator;
    public final int dstBuffer;
    public final int dstChannel;
    public final int srcBuffer;
    public final int srcType;
    public final int srcChannel;
    public final float srcValue;

    public ShaderRule(int operator, int dstBuffer, int dstChannel, int srcBuffer, int srcType, int srcChannel,
            float srcValue) {
        this.operator = operator;
        this.dstBuffer = dstBuffer;
        this.dstChannel = dstChannel;
        this.srcBuffer = srcBuffer;
        this.srcType = srcType;
        this.srcChannel = srcChannel;
        this.srcValue = srcValue;
    }
}
