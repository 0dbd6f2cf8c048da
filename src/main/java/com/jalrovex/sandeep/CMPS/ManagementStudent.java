/*
 * Inflates the Student page's layout and makes its attendance button start
 * ManagementAttendanceDetails, passing the host activity's title as the "Branch" extra.
 */
package com.jalrovex.sandeep.CMPS;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

/**
 * The dashboard's "Student" page: opens the class-wise attendance, headed by the school's name as
 * the dashboard titles it.
 */
public class ManagementStudent extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_management_student, container, false);
        Button btnAttendance = rootview.findViewById(R.id.btnAttendance);
        btnAttendance.setOnClickListener(new View.OnClickListener() {
            public void onClick(View viewClicked) {
                Intent i = new Intent(getActivity(), ManagementAttendanceDetails.class);
                // The title is read at click time rather than when the view is built, so it is
                // whatever the dashboard shows by then; getActivity() is set while the fragment is
                // attached and its button can be clicked.
                i.putExtra("Branch", getActivity().getTitle().toString());
                startActivity(i);
            }
        });
        return rootview;
    }
}
