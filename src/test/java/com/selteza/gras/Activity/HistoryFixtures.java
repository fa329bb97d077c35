package com.selteza.gras.Activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import start.AppHost;

/** What the tests of the history screens share: the challans a logged-in user made, the screen with its list, its rows. */
final class HistoryFixtures {
    private HistoryFixtures() {
    }

    /** The screen as a home-page card opens it after a login, its list loaded. */
    static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        AccountSession.loggedIn("asha");
        T a = Robolectric.buildActivity(screen).setup().get();
        AppHost.settle();
        return a;
    }

    /** A challan the user made (GetGrn with USER_ID, as the app posts it for a logged-in user); returns its GRN. */
    static String challan(String user, String dept, String type, String treasury, String office, String head,
                          String amount, String payType, String bank) throws Exception {
        return StoredChallans.create("USER_ID", user, "DEPT_CODE", dept, "PAYMENT_TYPE", type, "TREASURY_CODE", treasury,
                "OFFICE_CODE", office, "REC_FIN_YEAR", "2024-2025", "FROM_DATE", "01/04/2024", "TO_DATE", "31/03/2099",
                "MAJOR_HEAD", head.substring(0, 4), "HOA1", head, "AMOUNT1", amount, "CHALLAN_AMOUNT", amount,
                "PARTY_NAME", "Asha Patil", "BANK_CODE", bank, "PAY_TYPE", payType, "rPaymentmode", payType);
    }

    /** The row's view at that position, laid out afresh (a redrawn row shows its new state). */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
