/*
 * Single-method contract for reporting an event by numeric type and type string.
 */
package unnamed;

/**
 * 统计上报接口
 */
public interface StatisticsSink {

	void report(int reportType, String type);

}
