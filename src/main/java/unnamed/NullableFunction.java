/*
 * Function from a nullable Object to a nullable Object whose result callers may ignore.
 */
package unnamed;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public interface NullableFunction {
    @NullableDecl
    @CanIgnoreReturnValue
    Object apply(@NullableDecl Object obj);

    @Override
    boolean equals(@NullableDecl Object other);
}
