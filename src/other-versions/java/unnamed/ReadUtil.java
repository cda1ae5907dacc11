/*
 * Repeats reads until length bytes arrive or read returns -1, and returns the bytes read. A count
 * below length means the input ended.
 */
package unnamed;

import java.io.IOException;

abstract class ReadUtil {
    public static int readFully(DataReader dataReader, byte[] buffer, int offset, int length) throws IOException {
        int totalRead = 0;
        while (totalRead < length) {
            int bytesRead = dataReader.read(buffer, offset + totalRead, length - totalRead);
            if (bytesRead == -1) {
                break;
            }
            totalRead += bytesRead;
        }
        return totalRead;
    }
}
