/*
 * Declares no members of its own, so it only inherits RevisionConfig's static getters.
 */
package jp.brivibex.game.cd.audio;

public class AudioSettings extends RevisionConfig {
}
