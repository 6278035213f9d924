// Stand-in for DataFixerUpper's Codec (not served here): a unit codec, and one way for the host to decode from JSON.
package com.mojang.serialization;

import com.google.gson.JsonObject;

public interface Codec<A> {
    /**
     * Real codecs decode through DynamicOps into a DataResult.
     */
    A decode(JsonObject json);

    static <A> Codec<A> unit(A value) {
        return json -> value;
    }
}
