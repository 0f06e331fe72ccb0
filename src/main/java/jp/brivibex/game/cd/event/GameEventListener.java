package jp.brivibex.game.cd.event;

import java.util.EventListener;

/**
 * ゲームイベントリスナ
 * 
 */
public interface GameEventListener extends EventListener{

    /**
     * 何も発生しない
     * 
     * @param event
     */
    public void eventEnterFrame( GameEvent event );

    /**
     * タッチ開始
     * 
     * @param event
     */
    public void eventTouchDown( GameEvent event );

    /**
     * タッチ 終了
     * 
     * @param event
     */
    public void eventTouchUpInside( GameEvent event );

    /**
     * タッチ 終了
     * 
     * @param event
     */
    public void eventTouchUpOutside( GameEvent event );

    /**
     * タッチ キャンセル
     * 
     * @param event
     */
    public void eventTouchCancel( GameEvent event );

    /**
     * タッチ 移動
     * 
     * @param event
     */
    public void eventTouchMove( GameEvent event );

    /**
     * ボタンイベント 押した
     * 
     * @param event
     */
    public void eventPushButton( GameEvent event );

    /**
     * ボタンイベント 外した
     * 
     * @param event
     */
    public void eventDragOutButton( GameEvent event );

    /**
     *  ボタン キャンセルされた
     * 
     * @param event
     */
    public void eventCanceledButton( GameEvent event );

    /**
     *  クリック
     * 
     * @param event
     */
    public void eventClickedMenuButton( GameEvent event );

    /**
     *  ポーズボタン
     * 
     * @param event
     */
    public void eventClickedPauseButton( GameEvent event );

    /**
     *  ユニットページ 切り換え
     * 
     * @param event
     */
    public void eventClickedChangeUnitPageButton( GameEvent event );

    /**
     *  開始 のボタン
     * 
     * @param event
     */
    public void eventClickedWaveStartButton( GameEvent event );

    /**
     *  ウェーブスキップ 開放
     * 
     * @param event
     */
    public void eventReleasedSkipButton( GameEvent event );

    /**
     *  ウェーブスキップ 押した
     * 
     * @param event
     */
    public void eventPushedSkipButton( GameEvent event );

    /**
     * メニュー 敵キャラチェック
     * 
     * @param event
     */
    public void eventMenuEnemyCheck( GameEvent event );

    /**
     * メニュー 中断
     * 
     * @param event
     */
    public void eventMenuTyudan( GameEvent event );

    /**
     * メニュー リスタート
     * 
     * @param event
     */
    public void eventMenuRestart( GameEvent event );

    /**
     * メニュー タイトル
     * 
     * @param event
     */
    public void eventMenuTitle( GameEvent event );

    /**
     * メニュー オプション
     * 
     * @param event
     */
    public void eventMenuOption( GameEvent event );

    /**
     * メニュー キャンセル
     * 
     * @param event
     */
    public void eventMenuCancel( GameEvent event );

    /**
     * メッセージ はい
     * 
     * @param event
     */
    public void eventMessageYes( GameEvent event );

    /**
     * メッセージ いいえ
     * 
     * @param event
     */
    public void eventMessageNo( GameEvent event );

    /**
     * 配置 置けない
     * 
     * @param event
     */
    public void eventPlaceBad( GameEvent event );

    /**
     * 配置 確定配置
     * 
     * @param event
     */
    public void eventPlaceFix( GameEvent event );

    /**
     * 配置 キャンセル
     * 
     * @param event
     */
    public void eventPlacePutCancel( GameEvent event );

    /**
     * ユニット 選択開く
     * 
     * @param event
     */
    public void eventUnitSelect( GameEvent event );

    /**
     * サモン 選択開く
     * 
     * @param event
     */
    public void eventSummonSelect( GameEvent event );

    /**
     * ユニットセレクト 開いた
     * 
     * @param event
     */
    public void eventOpenedUnitSelectView( GameEvent event );

    /**
     * ユニットセレクト 閉じた
     * 
     * @param event
     */
    public void eventClosedUnitSelectView( GameEvent event );

    /**
     * レベルアップステータス 確認後に
     * 
     * @param event
     */
    public void eventReviewedLevelupStatus( GameEvent event );

    /**
     * アイテムセレクト 閉じた
     * 
     * @param event
     */
    public void eventClosedSideMenuView( GameEvent event );

    /**
     * メッセージ 閉じた
     * 
     * @param event
     */
    public void eventClosedMessageView( GameEvent event );

    /**
     * レベルアップ Noボタン押した
     * 
     * @param event
     */
    public void eventLevelupCancel( GameEvent event );

    /**
     * レベルアップ Yesボタン押した
     * 
     * @param event
     */
    public void eventLevelup( GameEvent event );

    /**
     * 射程範囲表示
     * 
     * @param event
     */
    public void eventViewRange( GameEvent event );

    /**
     * レベルアップ後射程範囲表示
     * 
     * @param event
     */
    public void eventViewLevelupRange( GameEvent event );

    /**
     * レベルアップ 開いた
     * 
     * @param event
     */
    public void eventOpenedLevelupView( GameEvent event );

    /**
     * レベルアップ下へおりた
     * 
     * @param event
     */
    public void eventDownedLevelupView( GameEvent event );

    /**
     * ユニット情報ビュー 閉じた
     * 
     * @param event
     */
    public void eventClosedUnitInfoView( GameEvent event );

    /**
     * ロード 
     * 
     * @param event
     */
    public void  eventNowLoading( GameEvent event );

    /**
     * サモンインフォビュー キャンセルされた
     * 
     * @param event
     */
    public void  eventCanceledSummonInfoView( GameEvent event );

    /**
     * ロード アニメーションキーが変化された
     * 
     * @param event
     */
    public void  eventNowLoadingAnime( GameEvent event );

    /**
     * デバッグボタン 押された
     * 
     * @param event
     */
    public void eventClickedDebugButton( GameEvent event );

    /**
     * BOM ボタン 押された
     * 
     * @param event
     */
    public void eventClickedBomButton( GameEvent event );

    /**
     * ヘルプボタン 押された
     * 
     * @param event
     */
    public void eventClickedTipsButton( GameEvent event );

    /**
     * レベルアップステータス アニメーション 終了
     * 
     * @param event
     */
    public void eventLevelupStatusAnimation( GameEvent event );

    /**
     * ユニット削除 アニメーション 終了
     * 
     * @param event
     */
    public void eventHiddenUnitAnimation( GameEvent event );

    /**
     * ユニット追加 アニメーション 終了
     * 
     * @param event
     */
    public void eventShowUnitAnimation( GameEvent event );

    /**
     * 指の描画
     * 
     * @param event
     */
    public void eventDrawFinger( GameEvent event );

    /**
     * チュートリアル 指 回転
     * 
     * @param event
     */
    public void eventRotateFinger( GameEvent event );

    /**
     * チュートリアル 横スタート
     * 
     * @param event
     */
    public void eventBeganLandscapeTutorial( GameEvent event );

    /**
     * チュートリアル 指 移動
     * 
     * @param event
     */
    public void eventMoveFinger( GameEvent event );

    /**
     * チュートリアル 指 回転終了
     * 
     * @param event
     */
    public void eventUnRotateFinger( GameEvent event );

    /**
     * チュートリアル 横スタート処理
     * 
     * @param event
     */
    public void eventTouchesMovedLandscapeTutorial( GameEvent event );

    /**
     * チュートリアル レベルアップビュー表示
     * 
     * @param event
     */
    public void eventShowLevelupView( GameEvent event );

    /**
     * チュートリアル 横スタート 終了
     * 
     * @param event
     */
    public void eventTouchesEndedLandscapeTutorial( GameEvent event );

    /**
     * チュートリアル レベルアップビュー 閉じる
     * 
     * @param event
     */
    public void eventCloseLevelupView( GameEvent event );

    /**
     * チュートリアル 横スタート 強制終了
     * 
     * @param event
     */
    public void eventTouchesEnededLandscapeTutorialCancel( GameEvent event );

    /**
     * チュートリアル 終了
     * 
     * @param event
     */
    public void eventEndTutorial( GameEvent event );

    /**
     * 配置キャンセル
     * 
     * @param event
     */
    public void eventPlaceCancel( GameEvent event );

    /**
     * 待機
     * 
     * @param event
     */
    public void eventTakeWait( GameEvent event );

    /**
     * ユニット移動
     * 
     * @param event
     */
    public void eventMoveUnit( GameEvent event );

    /**
     * チュートリアル 移動 指先描画
     * 
     * @param event
     */
    public void eventStartMoveFinger( GameEvent event );

    /**
     * チュートリアル 戦闘中メッセージ 表示タイミング
     * 
     * @param event
     */
    public void eventCallbackTimer( GameEvent event );

    /**
     * クリック オプションボタン
     * 
     * @param event
     */
    public void eventClickedOption( GameEvent event );

    /**
     * クリック ヘルプボタン
     * 
     * @param event
     */
    public void eventClickedHelp( GameEvent event );

    /**
     * クリック ニューゲーム
     * 
     * @param event
     */
    public void eventClickedNewGame( GameEvent event );

    /**
     * クリック コンティニュー
     * 
     * @param event
     */
    public void eventClickedContinue( GameEvent event );

    /**
     * クリック フォームコンティニューの戻るボタン
     * 
     * @param event
     */
    public void eventClickedBackFormContinue( GameEvent event );

    /**
     * クリック パズドラバナー
     * 
     * @param event
     */
    public void eventClickedPazdora( GameEvent event );

    /**
     * スライダー音量 決定時イベント
     * 
     * @param event
     */
    public void eventOptionSetVolume( GameEvent event );

    /**
     * BGMボタン オン
     * 
     * @param event
     */
    public void eventOptionSetBgm( GameEvent event );

    /**
     * SEボタン
     * 
     * @param event
     */
    public void eventOptionSetSe( GameEvent event );

    /**
     * オプション 戻るボタン
     * 
     * @param event
     */
    public void eventClickedBackButton( GameEvent event );

    /**
     * 振動 オン
     * 
     * @param event
     */
    public void eventOptionSetVibrate( GameEvent event );

    /**
     * BGMボタン オフ
     * 
     * @param event
     */
    public void eventOptionSetBgmOff( GameEvent event );

    /**
     * SEボタン オフ
     * 
     * @param event
     */
    public void eventOptionSetSeOff( GameEvent event );

    /**
     * 振動 オフ
     * 
     * @param event
     */
    public void optionSetVibrateOff( GameEvent event );

    /**
     * クリック フルバージョン購入ボタン
     * 
     * @param event
     */
    public void eventClickedGetFullVersion( GameEvent event );

    /**
     * クリック 公式ページボタン
     * 
     * @param event
     */
    public void eventClickedOfficialPage( GameEvent event );

    /**
     * Tips表示 オン
     * 
     * @param event
     */
    public void eventOptionSetTips( GameEvent event );

    /**
     * Tips表示 オフ
     * 
     * @param event
     */
    public void eventOptionSetTipsOff( GameEvent event );

    /**
     * デバッグ スライダー INDEX0 (ON）
     * 
     * @param event
     */
    public void eventTouchIndex0( GameEvent event );

    /**
     * デバッグ スライダー INDEX1 (OFF)
     * 
     * @param event
     */
    public void eventTouchIndex1( GameEvent event );

    /**
     * デバッグ スライダー INDEX2 (ON)
     * 
     * @param event
     */
    public void eventTouchIndex2( GameEvent event );

    /**
     * デバッグ スライダー INDEX3 (OFF)
     * 
     * @param event
     */
    public void eventTouchIndex3( GameEvent event );

    /**
     * デバッグ スライダー INDEX4 (ON)
     * 
     * @param event
     */
    public void eventTouchIndex4( GameEvent event );

    /**
     * デバッグ スライダー INDEX5 (OFF)
     * 
     * @param event
     */
    public void eventTouchIndex5( GameEvent event );

    /**
     * デバッグ スライダー INDEX6 (ON)
     * 
     * @param event
     */
    public void eventTouchIndex6( GameEvent event );

    /**
     * デバッグ スライダー INDEX7 (OFF)
     * 
     * @param event
     */
    public void eventTouchIndex7( GameEvent event );

    /**
     * デバッグ スライダー kinUP（ON）
     * 
     * @param event
     */
    public void eventDebugGilUpOn( GameEvent event );

    /**
     * デバッグ スライダー kinUP（OFF）
     * 
     * @param event
     */
    public void eventDebugGilUpOff( GameEvent event );

    /**
     * デバッグ スライダー kinDOWN（ON）
     * 
     * @param event
     */
    public void eventDebugGilDownOn( GameEvent event );

    /**
     * デバッグ スライダー kinDOWN（OFF）
     * 
     * @param event
     */
    public void eventDebugGilDownOff( GameEvent event );

    /**
     * デバッグ スライダー kinSET
     * 
     * @param event
     */
    public void eventDebugGilSet( GameEvent event );

    /**
     * デバッグ スライダー scoreUP（ON）
     * 
     * @param event
     */
    public void eventDebugScoreUpOn( GameEvent event );

    /**
     * デバッグ スライダー scoreUP（OFF）
     * 
     * @param event
     */
    public void eventDebugScoreUpOff( GameEvent event );

    /**
     * デバッグ スライダー scoreDOWN（ON）
     * 
     * @param event
     */
    public void eventDebugScoreDownOn( GameEvent event );

    /**
     * デバッグ スライダー scoreDOWN（OFF）
     * 
     * @param event
     */
    public void eventDebugScoreDownOff( GameEvent event );

    /**
     * デバッグ スライダー scoreSET
     * 
     * @param event
     */
    public void eventDebugScoreSet( GameEvent event );

    /**
     * デバッグ スライダー waveUP（ON）
     * 
     * @param event
     */
    public void eventDebugWaveUpOn( GameEvent event );

    /**
     * デバッグ スライダー waveUP（OFF）
     * 
     * @param event
     */
    public void eventDebugWaveUpOff( GameEvent event );

    /**
     * デバッグ スライダー waveDOWN（ON）
     * 
     * @param event
     */
    public void eventDebugWaveDownOn( GameEvent event );

    /**
     * デバッグ スライダー waveDOWN（OFF）
     * 
     * @param event
     */
    public void eventDebugWaveDownOff( GameEvent event );

    /**
     * デバッグ スライダー waveSET
     * 
     * @param event
     */
    public void eventDebugWaveSet( GameEvent event );
}
