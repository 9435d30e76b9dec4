/*
 * Logs in, builds the recommendations screen and waits for the list to get its adapter, which
 * arrives with the reply. It then expects two rows and the rl_net view hidden.
 */
package com.norbedex.english.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recommendations page lists the server's picture rows (sys/recommend). */
@RunWith(RobolectricTestRunner.class)
public class TuiJianActivityTest {

    @Test
    public void showsTheRecommendedRows() throws Exception {
        Session.login("13100000166");
        TuiJianActivity activity = Robolectric.buildActivity(TuiJianActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_list);
        // The adapter is attached only once the data arrives, so a non-null adapter marks the
        // loaded state.
        Session.waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getItemCount());
        // After a successful load the rl_net view stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_net).getVisibility());
    }
}
