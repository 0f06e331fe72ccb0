/*
 * Empty screen class inheriting GameParams and implementing Setting.
 */
package jp.brivibex.game;

import jp.brivibex.game.lib.Setting;

public class TraLicense extends GameParams implements Setting
{
}
