package com.dralatix.generic.pattern.observer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObserverableSubjectImplTest {

    private final List<String> received = new ArrayList<String>();

    private Handler observer(final String name) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(name + " " + msg.what + " " + msg.obj + " " + msg.getData().getString("score"));
            }
        };
    }

    @Test
    public void eachRegisteredObserverGetsItsOwnMessageAndALaterRegistrationReplaces() {
        ObserverableSubjectImpl subject = new ObserverableSubjectImpl();
        subject.registerObserver("list", observer("replaced"));
        subject.registerObserver("list", observer("list"));
        subject.registerObserver("pin", observer("pin"));
        subject.registerObserver("gone", observer("gone"));
        subject.unRegisterObserver("gone");
        Bundle data = new Bundle();
        data.putString("score", "12");

        subject.notifyObservers("rows", data, 3);
        subject.notifyObservers(4);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("list 3 rows 12", "pin 3 rows 12", "list 4 null null", "pin 4 null null"), received);
    }
}
