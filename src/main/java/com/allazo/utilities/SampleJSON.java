package com.allazo.utilities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The type into which PushData's handler parses the push answer; the answer itself is read as a
 * map, so its fields are ignored here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SampleJSON {
}
