/*
 * Turns a running byte total into a rate; reset clears the sampler's state.
 */
package app.throughput;

/**
 * 数据流量采样器
 *
 * <pre>
 * 采样原理：
 *  通过记录每单位时间传输数据流量的统计信息，
 *  进而更新码率。在本采样器中，流量为采样接口传入的字节总数。
 * </pre>
 */

public interface Sampler {

    int sample(long accumulativeByteCount);

    void reset();

}
