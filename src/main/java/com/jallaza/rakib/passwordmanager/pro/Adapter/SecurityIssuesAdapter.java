/*
 * Shows a list of SecurityIssue objects as item_security_issue rows, each with a title, a
 * description, and a circular meter and icon coloured by severity. onBindViewHolder hands each
 * issue to its holder's bind, which picks the colours and a fixed progress value from the
 * severity. The holder is an inner class so its click handler can read the adapter's current list
 * and listener. updateIssues swaps in a new list and redraws every row.
 */
package com.jallaza.rakib.passwordmanager.pro.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallaza.rakib.passwordmanager.pro.AppResources;
import com.jallaza.rakib.passwordmanager.pro.Model.SecurityIssue;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.List;

public class SecurityIssuesAdapter extends RecyclerView.Adapter<SecurityIssuesAdapter.ViewHolder> {
	private List<SecurityIssue> issues;
	private OnIssueActionClickListener actionClickListener;

	public interface OnIssueActionClickListener {
		void onIssueActionClick(SecurityIssue issue);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView titleText;
		private TextView descriptionText;
		private ImageView severityIcon;
		private CircularProgressIndicator strengthMeter;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			titleText = itemView.findViewById(AppResources.id.issueTitle);
			descriptionText = itemView.findViewById(AppResources.id.issueDescription);
			severityIcon = itemView.findViewById(AppResources.id.severityIcon);
			strengthMeter = itemView.findViewById(AppResources.id.strengthMeter);

			itemView.setOnClickListener(v -> {
				// The position is read at click time, not bind time, so it follows insertions and
				// removals. NO_POSITION means the row was removed or a layout is pending, and the
				// click is then dropped.
				int position = getAdapterPosition();
				if (position != RecyclerView.NO_POSITION && actionClickListener != null) {
					actionClickListener.onIssueActionClick(issues.get(position));
				}
			});
		}

		public void bind(SecurityIssue issue) {
			titleText.setText(issue.getTitle());
			descriptionText.setText(issue.getDescription());
			
			// Set severity-based colors
			int color;
			int trackColor;
			int progress;
			
			// Severity sets the meter's colour, track colour and progress. High gives red with 25,
			// medium gives orange with 50, and any other value gives blue with 75, so a more
			// severe issue shows a smaller arc.
			switch (issue.getSeverity()) {
				case SecurityIssue.SEVERITY_HIGH: // High severity
					color = itemView.getContext().getColor(android.R.color.holo_red_dark);
					trackColor = itemView.getContext().getColor(AppResources.color.red_light);
					progress = 25; // Low strength
					break;
				case SecurityIssue.SEVERITY_MEDIUM: // Medium severity
					color = itemView.getContext().getColor(android.R.color.holo_orange_dark);
					trackColor = itemView.getContext().getColor(AppResources.color.orange_light);
					progress = 50; // Medium strength
					break;
				default: // Low severity
					color = itemView.getContext().getColor(android.R.color.holo_blue_dark);
					trackColor = itemView.getContext().getColor(AppResources.color.blue_light);
					progress = 75; // High strength
					break;
			}
			
			// The same colour is also applied to the severity icon below, so meter and icon match
			// for every severity.
			strengthMeter.setIndicatorColor(color);
			strengthMeter.setTrackColor(trackColor);
			strengthMeter.setProgress(progress);
			
			// Update severity icon color
			severityIcon.setColorFilter(color);
		}
	}

	public SecurityIssuesAdapter(List<SecurityIssue> issues, OnIssueActionClickListener listener) {
		this.issues = issues;
		this.actionClickListener = listener;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(AppResources.layout.item_security_issue, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		holder.bind(issues.get(position));
	}

	@Override
	public int getItemCount() {
		return issues.size();
	}

	public void updateIssues(List<SecurityIssue> newIssues) {
		// The field is pointed at the new list rather than having items copied in.
		// notifyDataSetChanged rebinds all rows because no per-item difference is computed, and
		// later clicks read from the new list.
		this.issues = newIssues;
		notifyDataSetChanged();
	}
}
