/*
 * Shows the running app processes in a list, rebuilding the adapter from TaskInfo.getRunningTasks
 * each time the fragment resumes.
 */
package com.AP.androidassistant.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.AP.androidassistant.adapter.ProcessListAdapter;
import com.AP.androidassistant.process.TaskInfo;
import com.AP.rambooster.R;

public class ProcessFragment extends Fragment {
    private ListView lvProcessList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.process_fragment_layout, container, false);
        lvProcessList = (ListView) root.findViewById(R.id.lvProcessList);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried on the UI thread on every resume, so returning to the tab shows the current
        // processes rather than an earlier list.
        lvProcessList.setAdapter(new ProcessListAdapter(getActivity(), TaskInfo.getRunningTasks(getActivity())));
    }
}
