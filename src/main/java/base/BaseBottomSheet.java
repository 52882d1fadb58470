package base;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Common parent of the app's bottom sheets. The sheets use only BottomSheetDialogFragment's API.
 */
public class BaseBottomSheet extends BottomSheetDialogFragment {
}
