package jp.brivibex.game.cd.view.frame;

import jp.brivibex.game.cd.view.CdView;

//--------------------------------------------------------------
// ヘルプ用View
//--------------------------------------------------------------
public class HelpView extends CdView
{
}
