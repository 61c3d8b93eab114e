/*
 * Inflates the tickets tab layout without attaching it to the container. The fragment manager adds
 * the returned view itself, and the hosting activity handles the button clicks declared in the
 * layout.
 */
package nz.co.welvovik.android.aucklandblues.tickets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nz.co.welvovik.android.aucklandblues.R;

/**
 * Tickets tab. Its buttons call MainActivity's onClickNumber, onClickWebsite and onClickTrueBlue.
 */
public class TicketsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tickets, container, false);
	}
}
