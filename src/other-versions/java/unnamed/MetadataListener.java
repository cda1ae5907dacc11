package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;

/** A listener for metadata events. */
public interface MetadataListener {

  /**
   * Called with each metadata item as it is emitted.
   */
  void onMetadata(Metadata metadata);
}
