package com.pelteno.badge;

import android.util.AttributeSet;

import com.kuaigeng.commonview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BadgeTextViewTest {

    @Test
    public void badgeShapeFollowsTheCount() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.badge_count, "12").build();
        BadgeTextView badge = new BadgeTextView(RuntimeEnvironment.getApplication(), attrs);
        BadgeHelper helper = badge.setVisible(true);

        // two digits from the layout attribute: the wide badge
        assertEquals("12", badge.getContent());
        assertEquals(helper.getLargeSize(), helper.getBadgeWidth());

        badge.setBadgeCount(3);
        assertEquals("3", badge.getContent());
        assertEquals(helper.getSmallSize(), helper.getBadgeWidth());

        badge.setBadgeCount(0);
        assertEquals(helper.getDotSize(), helper.getBadgeWidth());

        // a text replaces the count
        badge.setBadgeText("新");
        assertEquals("新", badge.getContent());
        assertEquals(-1, helper.getBadgeCount());
    }
}
