/*
 * Holds one tutorial message as plain data: the text view it belongs to, its text, a resource name
 * and an integer style.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

class TutorialMessage {
    final TutorialTextView textView;
    public String text;
    public String resourceName;
    public int style;

    public TutorialMessage(TutorialTextView textView, String text, String resourceName, int style) {
        this.textView = textView;
        this.text = text;
        this.resourceName = resourceName;
        this.style = style;
    }
}
