/*
 * Supplies a Sampler to code that measures throughput.
 */
package app.throughput;

public interface SamplerProvider {
    Sampler getSampler();
}
