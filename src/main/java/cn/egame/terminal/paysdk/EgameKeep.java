package cn.egame.terminal.paysdk;

/**
 * 标记接口
 */
public interface EgameKeep {
}
