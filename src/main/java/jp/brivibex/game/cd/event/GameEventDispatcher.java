package jp.brivibex.game.cd.event;

import jp.brivibex.game.cd.core.TextIds;

/**
 * ゲーム 入力ディスパッチャー
 * 
 */
public class GameEventDispatcher extends TextIds implements GameEventListener{

    /**
     * コンストラクタ
     */
    public GameEventDispatcher(){
        // The dispatcher starts as its own listener, so every event lands on the empty default
        // handlers below until a subclass overrides them or another listener replaces this one.
        addEventListener( (GameEventListener)this );  //自身をリスナにする
    }

    /**
     * イベントリスタ追加
     * 
     * @param listener イベントハンドラ
     */
    public void addEventListener( GameEventListener listener ){
        // Only one listener is held; adding a second one silently replaces the first.
        listener_ = listener;
    }

    /**
     * イベントリスタ削除
     */
    public void removeEventListener(){
        // After removal, createEvent drops every event until a listener is added again.
        listener_ = null;   
    }

    /**
     * イベント生成
     * 
     * @param type イベントタイプ
     * @param event ゲームイベント
     */
    public boolean createEvent( int type, GameEvent event ){
        // result is never changed, so createEvent always returns false whether or not a handler
        // ran.
        boolean result = false;

        // With no listener, nothing is dispatched and no error is raised.
        if( listener_ != null ){
        // Types are grouped by hundreds: 1 is the frame tick, 100s are touch, 200s and 300s are
        // buttons, menus and views, 400s are animation ends, 500s and 600s are tutorial, 700s are
        // title, 800s are options, 900s are debug slider indices and 1000s are debug value
        // sliders. A type with no case is ignored without any notice.
        switch( type ){
        // Type numbers are written as literals here. Changing a number means changing both the
        // sender and this case, or the event is lost.
        case 1:                listener_.eventEnterFrame(event); break;                          //1フレーム
        case 101:                listener_.eventTouchDown(event); break;                          //101タッチ開始
        case 103:                listener_.eventTouchUpInside(event); break;                      //103タッチ 終了
        case 104:                listener_.eventTouchUpOutside(event); break;                     //104タッチ 終了
        case 105:                listener_.eventTouchCancel(event); break;                        //105タッチ キャンセル
        case 106:                listener_.eventTouchMove(event); break;                          //106タッチ 移動
        case 206:                listener_.eventPushButton(event); break;                          //206ボタン押した
        case 207:            listener_.eventDragOutButton(event); break;                       //207ボタン外した
        case 301:            listener_.eventCanceledButton(event); break;                      //301ボタンキャンセルされた
        case 302:                listener_.eventClickedMenuButton(event); break;                   //302クリック メニューボタン
        case 303:                listener_.eventClickedPauseButton(event); break;                  //303ポーズボタン
        case 304:    listener_.eventClickedChangeUnitPageButton(event); break;         //304クリック ページ変更ボタン
        case 305:        listener_.eventClickedWaveStartButton(event); break;              //305ウェーブ開始ボタン
        case 306:        listener_.eventReleasedSkipButton(event); break;                  //306ウェーブスキップ開放
        case 307:        listener_.eventPushedSkipButton(event); break;                     //307ウェーブスキップ押した
        case 308:            listener_.eventMenuEnemyCheck(event); break;                      //308メニュー 敵キャラチェック
        case 309:                listener_.eventMenuTyudan(event); break;                          //309メニュー 中断
        case 310:                listener_.eventMenuRestart(event); break;                         //310メニュー リスタート
        case 311:                listener_.eventMenuTitle(event); break;                           //311メニュー タイトル
        case 312:                listener_.eventMenuOption(event); break;                          //312メニュー オプション
        case 313:                listener_.eventMenuCancel(event); break;                          //313メニュー キャンセル
        case 314:                listener_.eventMessageYes(event); break;                          //314メッセージ はい
        case 315:                listener_.eventMessageNo(event); break;                           //315メッセージ いいえ
        case 316:                listener_.eventPlaceBad(event); break;                            //316配置 置けない
        case 317:                listener_.eventPlaceFix(event); break;                            //317配置 確定配置
        case 318:                listener_.eventPlacePutCancel(event); break;                      //318配置 キャンセル
        case 319:                listener_.eventUnitSelect(event); break;                          //319ユニット選択 を開く
        case 320:            listener_.eventSummonSelect(event); break;                        //320サモン選択 を開く
        case 321:    listener_.eventOpenedUnitSelectView(event); break;                //321ユニットセレクト 開いた
        case 322:    listener_.eventClosedUnitSelectView(event); break;                //322ユニットセレクト 閉じた
        case 323:    listener_.eventReviewedLevelupStatus(event); break;                //323レベルアップステータス 確認後
        case 324:    listener_.eventClosedSideMenuView(event); break;                  //324サイドメニュービュー 閉じた
        case 325:        listener_.eventClosedMessageView(event); break;                   //325メッセージ 閉じた
        case 326:            listener_.eventLevelupCancel(event); break;                       //326レベルアップ Noボタン
        case 327:                    listener_.eventLevelup(event); break;                             //327レベルアップ Yesボタン
        case 328:                listener_.eventViewRange(event); break;                           //328射程範囲表示
        case 329:        listener_.eventViewLevelupRange(event); break;                    //329レベルアップ後射程範囲表示
        case 330:        listener_.eventOpenedLevelupView(event); break;                   //330レベルアップ開いた
        case 331:        listener_.eventDownedLevelupView(event); break;                   //331レベルアップ下へ移動
        case 332:    listener_.eventClosedUnitInfoView(event); break;                  //332ユニット情報ビュー 閉じた
        case 333:                listener_.eventNowLoading(event); break;                          //333ロード 開始
        case 334:listener_.eventCanceledSummonInfoView(event);break;                 //334サモンインフォビュー キャンセルされた
        case 335:        listener_.eventNowLoadingAnime(event); break;                     //335ロード アニメーションキー変化された
        case 336:             listener_.eventClickedDebugButton(event);break;                   //336 デバッグボタン
        case 337:                listener_.eventClickedBomButton(event);break;                     //337 Bomボタン
        case 338:                listener_.eventClickedTipsButton(event);break;                    //338 Tipsボタン

        case 401:    listener_.eventLevelupStatusAnimation(event); break;              //401レベルアップステータス アニメーション終わり
        case 402:    listener_.eventHiddenUnitAnimation(event); break;                 //402ユニット削除 アニメーション 終わり
        case 403:        listener_.eventShowUnitAnimation(event); break;                   //403ユニット追加 アニメーション 終わり

        case 501:        listener_.eventDrawFinger(event); break;                          //501チュートリアル 指 描画
        case 502:    listener_.eventRotateFinger(event); break;                        //502チュートリアル 指 回転
        case 503:listener_.eventBeganLandscapeTutorial(event); break;              //503チュートリアル 横スタート
        case 504:        listener_.eventMoveFinger(event); break;                          //504チュートリアル 指 移動
        case 505:    listener_.eventUnRotateFinger(event); break;                      //505チュートリアル 指 回転終了
        case 506:    listener_.eventTouchesMovedLandscapeTutorial(event); break;       //506チュートリアル 横タッチ 移動
        case 507:            listener_.eventShowLevelupView(event); break;                     //507チュートリアル レベルアップビュー 表示
        case 508:        listener_.eventTouchesEndedLandscapeTutorial(event); break;       //508チュートリアル 横タッチ 終了
        case 509: listener_.eventCloseLevelupView(event); break;                      //509チュートリアル レベルアップビュー 閉じる
        case 510:listener_.eventTouchesEnededLandscapeTutorialCancel(event); break;    //510チュートリアル タッチ キャンセル
        case 511:                listener_.eventEndTutorial(event); break;                         //511チュートリアル 終了
        case 512: listener_.eventPlaceCancel(event); break;                       //512チュートリアル 配置キャンセル
        case 513:    listener_.eventTakeWait(event); break;                            //513チュートリアル 待機
        case 514:    listener_.eventMoveUnit(event); break;                            //514チュートリアル 移動
        case 515:        listener_.eventStartMoveFinger(event); break;                     //515チュートリアル 移動 指先描画

        case 601:            listener_.eventCallbackTimer(event); break;                       //601チュートリアル 戦闘中メッセージ 表示タイミング

        case 701:            listener_.eventClickedOption(event);break;                        //701タイトル画面 オプションボタン
        case 702:                listener_.eventClickedHelp(event);break;                          //702タイトル画面 ヘルプボタン
        case 703:            listener_.eventClickedNewGame(event);break;                       //703タイトル画面 ニューゲームボタン
        case 704:            listener_.eventClickedContinue(event);break;                      //704タイトル画面 コンティニューボタン
        case 705:listener_.eventClickedBackFormContinue(event);break;                //705タイトル画面 フォームコンティニューの戻るボタン
        case 706:            listener_.eventClickedPazdora(event);break;                       //706タイトル画面 パズドラバナー

        case 801:        listener_.eventOptionSetVolume(event);break;                      //801オプション設定  音量
        case 802:            listener_.eventOptionSetBgm(event);break;                         //802オプション設定  BGM
        case 803:            listener_.eventOptionSetSe(event);break;                          //803オプション設定  SE
        case 804:        listener_.eventClickedBackButton(event);break;                    //804オプション画面 戻るボタン
        case 805:        listener_.eventOptionSetVibrate(event);break;                     //805オプション設定 振動
        case 806:        listener_.eventOptionSetBgmOff(event);break;                      //806オプション設定  BGMオフ
        case 807:        listener_.eventOptionSetSeOff(event);break;                       //807オプション設定  SEオフ
        case 808:    listener_.optionSetVibrateOff(event);break;                       //808オプション設定 振動 オフ
        case 809:    listener_.eventClickedGetFullVersion(event);break;                //809オプション クリック バージョン購入ボタン
        case 810:    listener_.eventClickedOfficialPage(event);break;                  //810オプション クリック 公式ページボタン
        case 811:            listener_.eventOptionSetTips(event);break;                          //811オプション設定 チュートリアルTips
        case 812:        listener_.eventOptionSetTipsOff(event);break;                       //812オプション設定 チュートリアルTips オフ

        // 901 to 908 map in order to eventTouchIndex0 through eventTouchIndex7, so the slider
        // index is the type minus 901.
        case 901: listener_.eventTouchIndex0( event );     break;          //901デバッグスライダー Index(0)
        case 902: listener_.eventTouchIndex1( event );     break;          //902デバッグスライダー Index(1)
        case 903: listener_.eventTouchIndex2( event );     break;          //903デバッグスライダー Index(2)
        case 904: listener_.eventTouchIndex3( event );     break;          //904デバッグスライダー Index(3)
        case 905: listener_.eventTouchIndex4( event );     break;          //905デバッグスライダー Index(4)
        case 906: listener_.eventTouchIndex5( event );     break;          //906デバッグスライダー Index(5)
        case 907: listener_.eventTouchIndex6( event );     break;          //907デバッグスライダー Index(6)
        case 908: listener_.eventTouchIndex7( event );     break;          //908デバッグスライダー Index(7)
        // Each debug value, gil, score and wave, uses five consecutive codes: up on, up off, down
        // on, down off and set. Gil starts at 1001, score at 1006 and wave at 1011.
        case 1001 : listener_.eventDebugGilUpOn( event );break;          //1001 デバッグ スライダー kinUP (ON)
        case 1002: listener_.eventDebugGilUpOff( event );break;         //1002 デバッグ スライダー kinUP (OFF)
        case 1003: listener_.eventDebugGilDownOn( event );break;      //1003 デバッグ スライダー kinDown (ON)
        case 1004: listener_.eventDebugGilDownOff( event );break;    //1004 デバッグ スライダー kinDown (OFF)
        case 1005: listener_.eventDebugGilSet( event );break;             //1005 デバッグ スライダー kinSET
        case 1006: listener_.eventDebugScoreUpOn( event );break;           //1006 デバッグ スライダー scoreUP (ON)
        case 1007: listener_.eventDebugScoreUpOff( event );break;           //1007 デバッグ スライダー scoreUP (OFF)
        case 1008: listener_.eventDebugScoreDownOn( event );break;        //1008 デバッグ スライダー scoreDown (ON)
        case 1009: listener_.eventDebugScoreDownOff( event );break;      //1009 デバッグ スライダー scoreDown (OFF)
        case 1010: listener_.eventDebugScoreSet( event );break;              //1010 デバッグ スライダー scoreSET
        case 1011: listener_.eventDebugWaveUpOn( event );break;          //1011 デバッグ スライダー waveUP (ON)
        case 1012: listener_.eventDebugWaveUpOff( event );break;          //1012 デバッグ スライダー waveUP (OFF)
        case 1013: listener_.eventDebugWaveDownOn( event );break;        //1013 デバッグ スライダー waveDown (ON)
        case 1014: listener_.eventDebugWaveDownOff( event );break;      //1014 デバッグ スライダー waveDown (OFF)
        case 1015: listener_.eventDebugWaveSet( event );break;              //1015 デバッグ スライダー waveSET
        }
        }

        return result;
    }


    /**
     * イベント取得
     * 
     * @param event_id イベントID
     */
    public int getEventType( int event_id ){
        // This drops the last two digits to give the group. For example, 317 gives 300 and 1015
        // gives 1000. It is only meaningful for non-negative ids, since Java's remainder keeps the
        // sign.
        return event_id - ( event_id % 100 );
    }

    /**
     * イベント実行
     * 
     * @param event_id イベントID
     */
    public void performSelector( int event_id ){
        // Each call creates a new GameEvent with position, index and count at 0 and point null,
        // sourced from this dispatcher.
        createEvent( event_id, new GameEvent(this) );
    }

    /**
     * イベント実行
     * 
     * @param event_id イベントID
     */
    public void performSelector( int event_id, GameEvent event ){
        // The event passed in goes to the handler as it is, so any fields set by the caller reach
        // the handler unchanged. A null event is passed on as null.
        createEvent( event_id, event );
    }


    /**
     * 何も発生しない
     * 
     * @param event
     */
    @Override
    public void eventEnterFrame( GameEvent event ){}

    /**
     * タッチ開始
     * 
     * @param event
     */
    @Override
    public void eventTouchDown( GameEvent event ){}

    /**
     * タッチ 終了
     * 
     * @param event
     */
    @Override
    public void eventTouchUpInside( GameEvent event ){}

    /**
     * タッチ 終了
     * 
     * @param event
     */
    @Override
    public void eventTouchUpOutside( GameEvent event ){}

    /**
     * タッチ キャンセル
     * 
     * @param event
     */
    @Override
    public void eventTouchCancel( GameEvent event ){}

    /**
     * タッチ 移動
     * 
     * @param event
     */
    @Override
    public void eventTouchMove( GameEvent event ){}

    /**
     * ボタンイベント 押した
     * 
     * @param event
     */
    @Override
    public void eventPushButton( GameEvent event ){}

    /**
     * ボタンイベント 外した
     * 
     * @param event
     */
    @Override
    public void eventDragOutButton( GameEvent event ){}

    /**
     *  ボタン キャンセルされた
     * 
     * @param event
     */
    @Override
    public void eventCanceledButton( GameEvent event ){}

    /**
     *  クリック
     * 
     * @param event
     */
    @Override
    public void eventClickedMenuButton( GameEvent event ){}

    /**
     *  ポーズボタン
     * 
     * @param event
     */
    @Override
    public void eventClickedPauseButton( GameEvent event ){}

    /**
     *  ユニットページ 切り換え
     * 
     * @param event
     */
    @Override
    public void eventClickedChangeUnitPageButton( GameEvent event ){}

    /**
     *  開始 のボタン
     * 
     * @param event
     */
    @Override
    public void eventClickedWaveStartButton( GameEvent event ){}

    /**
     *  ウェーブスキップ 開放
     * 
     * @param event
     */
    @Override
    public void eventReleasedSkipButton( GameEvent event ){}

    /**
     *  ウェーブスキップ 押した
     * 
     * @param event
     */
    @Override
    public void eventPushedSkipButton( GameEvent event ){}

    /**
     * メニュー 敵キャラチェック
     * 
     * @param event
     */
    @Override
    public void eventMenuEnemyCheck( GameEvent event ){}

    /**
     * メニュー 中断
     * 
     * @param event
     */
    @Override
    public void eventMenuTyudan( GameEvent event ){}

    /**
     * メニュー リスタート
     * 
     * @param event
     */
    @Override
    public void eventMenuRestart( GameEvent event ){}

    /**
     * メニュー タイトル
     * 
     * @param event
     */
    @Override
    public void eventMenuTitle( GameEvent event ){}

    /**
     * メニュー オプション
     * 
     * @param event
     */
    @Override
    public void eventMenuOption( GameEvent event ){}

    /**
     * メニュー キャンセル
     * 
     * @param event
     */
    @Override
    public void eventMenuCancel( GameEvent event ){}

    /**
     * メッセージ はい
     * 
     * @param event
     */
    @Override
    public void eventMessageYes( GameEvent event ){}

    /**
     * メッセージ いいえ
     * 
     * @param event
     */
    @Override
    public void eventMessageNo( GameEvent event ){}

    /**
     * 配置 置けない
     * 
     * @param event
     */
    @Override
    public void eventPlaceBad( GameEvent event ){}

    /**
     * 配置 確定配置
     * 
     * @param event
     */
    @Override
    public void eventPlaceFix( GameEvent event ){}

    /**
     * 配置 キャンセル
     * 
     * @param event
     */
    @Override
    public void eventPlacePutCancel( GameEvent event ){}

    /**
     * ユニット 選択開く
     * 
     * @param event
     */
    @Override
    public void eventUnitSelect( GameEvent event ){}

    /**
     * サモン 選択開く
     * 
     * @param event
     */
    @Override
    public void eventSummonSelect( GameEvent event ){}

    /**
     * ユニットセレクト 開いた
     * 
     * @param event
     */
    @Override
    public void eventOpenedUnitSelectView( GameEvent event ){}

    /**
     * ユニットセレクト 閉じた
     * 
     * @param event
     */
    @Override
    public void eventClosedUnitSelectView( GameEvent event ){}

    /**
     * レベルアップステータス 確認後に
     * 
     * @param event
     */
    @Override
    public void eventReviewedLevelupStatus( GameEvent event ){}

    /**
     * アイテムセレクト 閉じた
     * 
     * @param event
     */
    @Override
    public void eventClosedSideMenuView( GameEvent event ){}

    /**
     * メッセージ 閉じた
     * 
     * @param event
     */
    @Override
    public void eventClosedMessageView( GameEvent event ){}

    /**
     * レベルアップ Noボタン押した
     * 
     * @param event
     */
    @Override
    public void eventLevelupCancel( GameEvent event ){}

    /**
     * レベルアップ Yesボタン押した
     * 
     * @param event
     */
    @Override
    public void eventLevelup( GameEvent event ){}

    /**
     * 射程範囲表示
     * 
     * @param event
     */
    @Override
    public void eventViewRange( GameEvent event ){}

    /**
     * レベルアップ後射程範囲表示
     * 
     * @param event
     */
    @Override
    public void eventViewLevelupRange( GameEvent event ){}

    /**
     * レベルアップ 開いた
     * 
     * @param event
     */
    @Override
    public void eventOpenedLevelupView( GameEvent event ){}

    /**
     * レベルアップ下へおりた
     * 
     * @param event
     */
     @Override
     public void eventDownedLevelupView( GameEvent event ) {}

    /**
     * ユニット情報ビュー 閉じた
     * 
     * @param event
     */
     @Override
     public void eventClosedUnitInfoView( GameEvent event ) {}

    /**
     * ロード 
     * 
     * @param event
     */
     @Override
     public void  eventNowLoading( GameEvent event ){}

    /**
     * サモンインフォビュー キャンセルされた
     * 
     * @param event
     */
     @Override
     public void  eventCanceledSummonInfoView( GameEvent event ){}

    /**
     * ロード アニメーションキーが変化された
     * 
     * @param event
     */
     @Override
     public void  eventNowLoadingAnime( GameEvent event ){}

    /**
     * デバッグボタン 押された
     * 
     * @param event
     */
     @Override
     public void eventClickedDebugButton( GameEvent event ){}

    /**
     * BOM ボタン 押された
     * 
     * @param event
     */
     @Override
     public void eventClickedBomButton( GameEvent event ){}

    /**
     * ヘルプボタン 押された
     * 
     * @param event
     */
     @Override
     public void eventClickedTipsButton( GameEvent event ){}

    /**
     * レベルアップステータス アニメーション 終了
     * 
     * @param event
     */
     @Override
     public void eventLevelupStatusAnimation( GameEvent event ){}

    /**
     * ユニット削除 アニメーション 終了
     * 
     * @param event
     */
     @Override
     public void eventHiddenUnitAnimation( GameEvent event ){}

    /**
     * ユニット追加 アニメーション 終了
     * 
     * @param event
     */
     @Override
     public void eventShowUnitAnimation( GameEvent event ){}

    /**
     * 指の描画
     * 
     * @param event
     */
     @Override
     public void eventDrawFinger( GameEvent event ){}

    /**
     * チュートリアル 指 回転
     * 
     * @param event
     */
     @Override
     public void eventRotateFinger( GameEvent event ){}

    /**
     * チュートリアル 横スタート
     * 
     * @param event
     */
     @Override
     public void eventBeganLandscapeTutorial( GameEvent event ){}

    /**
     * チュートリアル 指 移動
     * 
     * @param event
     */
     @Override
     public void eventMoveFinger( GameEvent event ){}

    /**
     * チュートリアル 指 回転終了
     * 
     * @param event
     */
     @Override
     public void eventUnRotateFinger( GameEvent event ){}

    /**
     * チュートリアル 横スタート処理
     * 
     * @param event
     */
     @Override
     public void eventTouchesMovedLandscapeTutorial( GameEvent event ){}

    /**
     * チュートリアル レベルアップビュー表示
     * 
     * @param event
     */
     @Override
     public void eventShowLevelupView( GameEvent event ){}

    /**
     * チュートリアル 横スタート 終了
     * 
     * @param event
     */
     @Override
     public void eventTouchesEndedLandscapeTutorial( GameEvent event ){}

    /**
     * チュートリアル レベルアップビュー 閉じる
     * 
     * @param event
     */
     @Override
     public void eventCloseLevelupView( GameEvent event ){}

    /**
     * チュートリアル 横スタート 強制終了
     * 
     * @param event
     */
     @Override
     public void eventTouchesEnededLandscapeTutorialCancel( GameEvent event ){}

    /**
     * チュートリアル 終了
     * 
     * @param event
     */
     @Override
     public void eventEndTutorial( GameEvent event ){}

    /**
     * 配置キャンセル
     * 
     * @param event
     */
     @Override
     public void eventPlaceCancel( GameEvent event ){}

    /**
     * 待機
     * 
     * @param event
     */
     @Override
     public void eventTakeWait( GameEvent event ){}

    /**
     * ユニット移動
     * 
     * @param event
     */
     @Override
     public void eventMoveUnit( GameEvent event ){}

    /**
     * チュートリアル 移動 指先描画
     * 
     * @param event
     */
     @Override
     public void eventStartMoveFinger( GameEvent event ){}

    /**
     * チュートリアル 戦闘中メッセージ 表示タイミング
     * 
     * @param event
     */
     @Override
     public void eventCallbackTimer( GameEvent event ){}

    /**
     * クリック オプションボタン
     * 
     * @param event
     */
     @Override
     public void eventClickedOption( GameEvent event ){}

    /**
     * クリック ヘルプボタン
     * 
     * @param event
     */
     @Override
     public void eventClickedHelp( GameEvent event ){}

    /**
     * クリック ニューゲーム
     * 
     * @param event
     */
     @Override
     public void eventClickedNewGame( GameEvent event ){}

    /**
     * クリック コンティニュー
     * 
     * @param event
     */
     @Override
     public void eventClickedContinue( GameEvent event ){}

    /**
     * クリック フォームコンティニューの戻るボタン
     * 
     * @param event
     */
     @Override
     public void eventClickedBackFormContinue( GameEvent event ){}

    /**
     * クリック パズドラバナー
     * 
     * @param event
     */
     @Override
     public void eventClickedPazdora( GameEvent event ){}

    /**
     * スライダー音量 決定時イベント
     * 
     * @param event
     */
     @Override
     public void eventOptionSetVolume( GameEvent event ){}

    /**
     * BGMボタン オン
     * 
     * @param event
     */
     @Override
     public void eventOptionSetBgm( GameEvent event ){}

    /**
     * SEボタン
     * 
     * @param event
     */
     @Override
     public void eventOptionSetSe( GameEvent event ){}

    /**
     * オプション 戻るボタン
     * 
     * @param event
     */
     @Override
     public void eventClickedBackButton( GameEvent event ){}

    /**
     * 振動 オン
     * 
     * @param event
     */
     @Override
     public void eventOptionSetVibrate( GameEvent event ){}

    /**
     * BGMボタン オフ
     * 
     * @param event
     */
     @Override
     public void eventOptionSetBgmOff( GameEvent event ){}

    /**
     * SEボタン オフ
     * 
     * @param event
     */
     @Override
     public void eventOptionSetSeOff( GameEvent event ){}

    /**
     * 振動 オフ
     * 
     * @param event
     */
     @Override
     public void optionSetVibrateOff( GameEvent event ){}

    /**
     * クリック フルバージョン購入ボタン
     * 
     * @param event
     */
     @Override
     public void eventClickedGetFullVersion( GameEvent event ){}

    /**
     * クリック 公式ページボタン
     * 
     * @param event
     */
    @Override
    public void eventClickedOfficialPage( GameEvent event ){}

    /**
     * Tips表示 オン
     * 
     * @param event
     */
    @Override
    public void eventOptionSetTips( GameEvent event ){}

    /**
     * Tips表示 オフ
     * 
     * @param event
     */
    @Override
    public void eventOptionSetTipsOff( GameEvent event ){}

    /**
     * デバッグ スライダー INDEX0 (ON）
     * 
     * @param event
     */
    @Override
    public void eventTouchIndex0( GameEvent event ){}

    /**
     * デバッグ スライダー INDEX1 (OFF)
     * 
     * @param event
     */
    @Override
    public void eventTouchIndex1( GameEvent event ){}

    /**
     * デバッグ スライダー INDEX2 (ON)
     * 
     * @param event
     */
    @Override
    public void eventTouchIndex2( GameEvent event ){}

    /**
     * デバッグ スライダー INDEX3 (OFF)
     * 
     * @param event
     */
    @Override
    public void eventTouchIndex3( GameEvent event ){}

    /**
     * デバッグ スライダー INDEX4 (ON)
     * 
     * @param event
     */
    @Override
    public void eventTouchIndex4( GameEvent event ){}

    /**
     * デバッグ スライダー INDEX5 (OFF)
     * 
     * @param event
     */
    @Override
    public void eventTouchIndex5( GameEvent event ){}

    /**
     * デバッグ スライダー INDEX6 (ON)
     * 
     * @param event
     */
    @Override
    public void eventTouchIndex6( GameEvent event ){}

    /**
     * デバッグ スライダー INDEX7 (OFF)
     * 
     * @param event
     */
    @Override
    public void eventTouchIndex7( GameEvent event ){}

    /**
     * デバッグ スライダー kinUP（ON）
     * 
     * @param event
     */
    @Override
    public void eventDebugGilUpOn( GameEvent event ){}

    /**
     * デバッグ スライダー kinUP（OFF）
     * 
     * @param event
     */
    @Override
    public void eventDebugGilUpOff( GameEvent event ){}

    /**
     * デバッグ スライダー kinDOWN（ON）
     * 
     * @param event
     */
    @Override
    public void eventDebugGilDownOn( GameEvent event ){}

    /**
     * デバッグ スライダー kinDOWN（OFF）
     * 
     * @param event
     */
    @Override
    public void eventDebugGilDownOff( GameEvent event ){}

    /**
     * デバッグ スライダー kinSET
     * 
     * @param event
     */
    @Override
    public void eventDebugGilSet( GameEvent event ){}

    /**
     * デバッグ スライダー scoreUP（ON）
     * 
     * @param event
     */
    @Override
    public void eventDebugScoreUpOn( GameEvent event ){}

    /**
     * デバッグ スライダー scoreUP（OFF）
     * 
     * @param event
     */
    @Override
    public void eventDebugScoreUpOff( GameEvent event ){}

    /**
     * デバッグ スライダー scoreDOWN（ON）
     * 
     * @param event
     */
    @Override
    public void eventDebugScoreDownOn( GameEvent event ){}

    /**
     * デバッグ スライダー scoreDOWN（OFF）
     * 
     * @param event
     */
    @Override
    public void eventDebugScoreDownOff( GameEvent event ){}

    /**
     * デバッグ スライダー scoreSET
     * 
     * @param event
     */
    @Override
    public void eventDebugScoreSet( GameEvent event ){}

    /**
     * デバッグ スライダー waveUP（ON）
     * 
     * @param event
     */
    @Override
    public void eventDebugWaveUpOn( GameEvent event ){}

    /**
     * デバッグ スライダー waveUP（OFF）
     * 
     * @param event
     */
    @Override
    public void eventDebugWaveUpOff( GameEvent event ){}

    /**
     * デバッグ スライダー waveDOWN（ON）
     * 
     * @param event
     */
    @Override
    public void eventDebugWaveDownOn( GameEvent event ){}

    /**
     * デバッグ スライダー waveDOWN（OFF）
     * 
     * @param event
     */
    @Override
    public void eventDebugWaveDownOff( GameEvent event ){}

    /**
     * デバッグ スライダー waveSET
     * 
     * @param event
     */
    @Override
    public void eventDebugWaveSet( GameEvent event ){}

    /**
     * A subclass can change this field directly and bypass addEventListener and
     * removeEventListener.
     */
    protected GameEventListener   listener_;

};
