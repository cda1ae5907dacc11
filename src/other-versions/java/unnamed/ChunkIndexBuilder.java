/*
 * Builds a sample table for a stream of fixed-size samples stored in chunks. Each chunk's samples
 * are split into runs of at most 8192 / sampleSize samples. Each run becomes one entry with its
 * offset, byte size, start timestamp and flag. The index also records the largest entry and the
 * total duration.
 */
package unnamed;

abstract class ChunkIndexBuilder {
    public static ChunkIndex buildIndex(int sampleSize, long[] chunkOffsets, int[] samplesPerChunk, long sampleDuration) {
        // sampleSize must be between 1 and 8192; zero throws ArithmeticException here. Example: a
        // size of 1000 gives 8 samples per entry, so an entry never exceeds 8192 bytes.
        int entriesPerChunk = 8192 / sampleSize;
        int totalEntries = 0;
        for (int samples : samplesPerChunk) {
            totalEntries += MathUtils.ceilDivide(samples, entriesPerChunk);
        }

        long[] tableOffsets = new long[totalEntries];
        int[] tableSizes = new int[totalEntries];
        long[] tableTimestamps = new long[totalEntries];
        int[] tableFlags = new int[totalEntries];

        int sampleIndex = 0;
        int maxEntrySize = 0;
        int entryIndex = 0;

        long nextTimestamp = 0L;

        for (int i = 0; i < samplesPerChunk.length; i++) {
            int remaining = samplesPerChunk[i];
            long offset = chunkOffsets[i];
            // Example: 20 samples at offset P, 8 per entry, give three entries of 8000, 8000 and
            // 4000 bytes. They sit at P, P+8000 and P+16000 and start at 0, 8d and 16d for sample
            // duration d.
            while (remaining > 0) {
                int count = Math.min(entriesPerChunk, remaining);
                tableOffsets[entryIndex] = offset;
                tableSizes[entryIndex] = sampleSize * count;
                maxEntrySize = Math.max(maxEntrySize, tableSizes[entryIndex]);
                tableTimestamps[entryIndex] = nextTimestamp;
                tableFlags[entryIndex] = 1;
                offset += tableSizes[entryIndex];
                sampleIndex += count;
                // Timestamps come from the running sample count, so the final value is
                // sampleDuration times all samples and becomes the index duration.
                nextTimestamp = sampleDuration * sampleIndex;
                remaining -= count;
                entryIndex++;
            }
        }

        return new ChunkIndex(tableOffsets, tableSizes, maxEntrySize, tableTimestamps, tableFlags, nextTimestamp);
    }

    public static final class ChunkIndex {
        public final long[] offsets;
        public final int[] sizes;
        public final int maxSize;
        public final long[] timestamps;
        public final int[] flags;
        public final long duration;

        private ChunkIndex(long[] offsets, int[] sizes, int maxSize, long[] timestamps, int[] flags, long duration) {
            this.offsets = offsets;
            this.sizes = sizes;
            this.maxSize = maxSize;
            this.timestamps = timestamps;
            this.flags = flags;
            this.duration = duration;
        }
    }
}
