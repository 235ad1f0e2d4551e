package com.obdezo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StringUtils2Test {

    @Test
    public void indexOfNthMatchFindsTheNthAndAnswersMinusOneWhenThereAreFewer() {
        assertEquals(3, StringUtils2.indexOfNthMatch("a1b2c3", "\\d", 2));
        assertEquals(-1, StringUtils2.indexOfNthMatch("a1b2c3", "\\d", 4));
        assertEquals(-1, StringUtils2.indexOfNthMatch("abc", "\\d", 1));
    }
}
