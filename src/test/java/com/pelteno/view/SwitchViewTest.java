package com.pelteno.view;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SwitchViewTest {

    @Test
    public void aTapAsksTheListenerForTheOtherState() {
        final SwitchView switchView = new SwitchView(RuntimeEnvironment.getApplication());
        final List<String> calls = new ArrayList<>();
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                calls.add("on");
                switchView.setOpened(true);
            }

            @Override
            public void toggleToOff(View view) {
                calls.add("off");
                switchView.setOpened(false);
            }
        });

        switchView.performClick();
        switchView.performClick();
        switchView.setOpened(true);
        switchView.performClick();

        assertEquals("[on, off, off]", calls.toString());
    }
}
