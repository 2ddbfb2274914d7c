/*
 * Builds a numeric id by adding a random number with a chosen count of digits to the current time
 * in milliseconds.
 */
package com.syneren.librarybase.util;

/**
 * 随机数生成器
 * <p>
 * 根据时间生成固定长度的随机数
 */
public class RandomIdGenerator {

    private RandomIdGenerator() {
    }

    // 使用静态内部类实现单例
    private static class InstanceHolder {
        /**
         * Holder class gives lazy, one-time creation through Java class initialisation.
         */
        private static final RandomIdGenerator INSTANCE = new RandomIdGenerator();
    }

    /**
     * 静态方法，用于获取RandomIdGenerator的单例实例
     * @return Helper对象
     */
    public static RandomIdGenerator getInstance() {
        return RandomIdGenerator.InstanceHolder.INSTANCE;
    }

    /**
     * 生成基于当前时间的指定位数的随机数
     *
     * @param digits 随机数位数
     * @return 时间基础上加上指定位数的随机数
     */
    public long generateTimeBasedId(int digits) {
        // digits must be at least 1. With scale 10^(digits-1), the added amount
        // floor(random*scale)+scale falls in [scale, 10*scale), which is a number of exactly that
        // many digits. For digits 3 and random 4.27, the result is 427+100=527 added to the time.
        if (digits < 1) {
            throw new IllegalArgumentException("随机数位数必须大于0");
        }

        // 获取当前时间
        long currentTime = System.currentTimeMillis();

        // 生成0到9之间的随机数
        double random = Math.random() * 9.0;

        // 计算位数对应的倍数
        double scale = Math.pow(10.0, digits - 1);

        // 生成随机数
        return currentTime + (long) (random * scale) + (long) scale;
    }

}
