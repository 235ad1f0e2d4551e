package com.pelteno.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ErrorTipEdittextTest {

    @Test
    public void clearErrorAfterTypingGivesTheLineItsNormalColourBack() {
        ErrorTipEdittext field = new ErrorTipEdittext(RuntimeEnvironment.getApplication());
        field.setError("wrong code");
        field.setText("1");

        field.clearError();

        assertEquals(field.normalLineColor, field.linePaint.getColor());
    }
}
