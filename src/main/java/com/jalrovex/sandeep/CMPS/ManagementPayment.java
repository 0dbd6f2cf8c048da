package com.jalrovex.sandeep.CMPS;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

/**
 * The dashboard's "Payment" page: takes a from and a to date and opens the fee collected by
 * class in that range. The dates go on as typed.
 */
public class ManagementPayment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_management_payment, container, false);
        final EditText txtFromDate = rootview.findViewById(R.id.txtFromDate);
        final EditText txtToDate = rootview.findViewById(R.id.txtToDate);
        Button btnFeeDetails = rootview.findViewById(R.id.btnFeeDetails);
        btnFeeDetails.setOnClickListener(new View.OnClickListener() {
            public void onClick(View viewClicked) {
                Intent i = new Intent(getActivity(), ManagementFeeDetails.class);
                i.putExtra("Branch", getActivity().getTitle().toString());
                i.putExtra("FromDate", txtFromDate.getText().toString());
                i.putExtra("ToDate", txtToDate.getText().toString());
                startActivity(i);
            }
        });
        return rootview;
    }
}
