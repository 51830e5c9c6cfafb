package music.search.player.mp3player.cut.music.rate;

/**
 * Callback that receives the selected number when a button is clicked.
 */
public interface OnClickButtonListener {

	public void onClickButton(int selectedNumber);

}
