/*
 * Builds and animates a star-constellation cutscene. For the current configured frame it
 * rasterizes text, textures, items and freehand strokes into a per-pixel colour map the size of
 * field_22789 by field_22790. It then keeps at most one randomly chosen lit pixel per spacing cell
 * as a particle and links each particle to its nearest neighbours. method_25393 moves the shared
 * parallel particle arrays through appear, display and disappear phases, then rebuilds them for
 * the next frame or starts a final whole-screen fade. method_25394 reads the same arrays to draw a
 * gradient sky, twinkling background stars, tapered colour-blended lines and glowing nodes.
 */
package bravitro.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import javax.imageio.ImageIO;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_276;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_4597;
import net.minecraft.class_6367;
import net.minecraft.class_7923;
import net.minecraft.class_8251;

import bravitro.olegsyp.bravitro.config.Config;

@Environment(EnvType.CLIENT)
public class WScreen extends class_437 {

    /**
     * Supplies frames, star count, timings, colours, font and particle settings; the timing fields
     * are read again on every tick and render rather than cached.
     */
    private final Config config;

    /**
     * One generator feeds the noise table, background stars, cell sampling, jitter and
     * per-particle traits, so their values are not independently reproducible.
     */
    private final Random random = new Random();

    /**
     * ticks runs across all frames and drives background-star and sparkle phases, while frameTicks
     * restarts at 0 for each frame and selects the animation phase; neither advances once the
     * final fade starts.
     */
    private int ticks = 0;
    private int frameTicks = 0;
    private int currentFrameIndex = 0;

    /**
     * Parallel arrays indexed by particle and reallocated together by allocateArrays: base is the
     * sampled pixel plus jitter, current is base plus wobble and is what gets drawn, and pColor is
     * plain RGB with no alpha byte.
     */
    private int totalParticles = 0;
    private float[] pBaseX, pBaseY;       
    private float[] pCurrentX, pCurrentY; 
    private float[] pAlpha;               
    private float[] pGlow;                
    private float[] pPhase;               
    private int[] pNodeSize;              
    private int[] pColor;

    /**
     * Each line joins lineFromIdx[i] to lineToIdx[i], both indices into the particle arrays; only
     * the first totalLines entries are valid.
     */
    private int totalLines = 0;
    private int[] lineFromIdx, lineToIdx;

    /**
     * Background stars are generated once, in screen pixels, and persist across constellation
     * frames.
     */
    private int totalStars = 0;
    private float[] starX, starY;
    private float[] starSize;
    private float[] starPhase;    
    private float[] starSpeed;

    /**
     * screenFade scales every alpha on screen; it stays 1 until isFadingOut is set, then drops by
     * 1/15 per tick.
     */
    private float screenFade = 1.0f;
    private boolean isFadingOut = false;
    private int fadeOutTicks = 0;
    private static final int FINAL_FADE_DURATION = 15;

    /**
     * Both offsets are reset to 0 on every rebuild and added to node and line positions at draw
     * time.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    /**
     * Equal to field_22789 and field_22790 at build time; they bound every write into colorMap.
     */
    private int actualGridCols; 
    private int actualGridRows; 

    /**
     * 64 by 64 random values in [0, 1), filled once in the constructor and sampled by getNoise to
     * stagger particle timing.
     */
    private float[] noiseBuffer;
    private static final int NOISE_SIZE = 64;

    /**
     * Ensures stars and the first frame are built only once even if method_25426 runs again; tick
     * skips all work and render draws only the sky until it is set.
     */
    private boolean initialized = false;

    public WScreen(Config config) {
        super(class_2561.method_43470("Constellation Cutscene"));
        this.config = config;
        generateNoiseBuffer();
    }

    @Override
    protected void method_25426() { 
        // Setup is deferred to here instead of the constructor because star positions and the grid
        // size use field_22789 and field_22790.
        super.method_25426(); 
        if (!initialized) {
            buildBackgroundStars();
            currentFrameIndex = 0;
            frameTicks = 0;
            // With null or empty frames no particles are built; the tick handler then runs out the
            // phase durations and goes straight to the final fade.
            if (config.frames != null && !config.frames.isEmpty()) {
                buildConstellationEngine(currentFrameIndex);
            }
            initialized = true;
        }
    }

    private void generateNoiseBuffer() {
        noiseBuffer = new float[NOISE_SIZE * NOISE_SIZE];
        for (int i = 0; i < noiseBuffer.length; i++) {
            noiseBuffer[i] = random.nextFloat();
        }
    }

    /**
     * Scales coordinates by 64 and wraps them into the table, so nearby positions share a value;
     * for example x = 0.5 gives column 32 and x = 1.25 gives 80 % 64 = 16, and negative inputs
     * mirror through Math.abs.
     */
    private float getNoise(float x, float y) {
        int ix = (int)(Math.abs(x) * NOISE_SIZE) % NOISE_SIZE;
        int iy = (int)(Math.abs(y) * NOISE_SIZE) % NOISE_SIZE;
        return noiseBuffer[iy * NOISE_SIZE + ix];
    }

    private void buildBackgroundStars() {
        totalStars = config.starCount;
        starX = new float[totalStars];
        starY = new float[totalStars];
        starSize = new float[totalStars];
        starPhase = new float[totalStars];
        starSpeed = new float[totalStars];

        for (int i = 0; i < totalStars; i++) {
            starX[i] = random.nextFloat() * field_22789;
            starY[i] = random.nextFloat() * field_22790;
            // About 15% of stars are 2 pixels wide; speeds fall in [0.015, 0.045).
            starSize[i] = random.nextFloat() > 0.85f ? 2.0f : 1.0f;
            starPhase[i] = random.nextFloat() * 200;
            starSpeed[i] = 0.015f + random.nextFloat() * 0.03f;
        }
    }

    /**
     * Runs in three stages: paint the frame's elements into colorMap, sample particles from it,
     * then build the line list. Any exception thrown outside the per-element try blocks propagates
     * to the caller.
     */
    private void buildConstellationEngine(int frameIdx) {
        actualGridCols = field_22789;
        actualGridRows = field_22790;
        offsetX = 0;
        offsetY = 0;

        // Indexed [x][y]; 0 means empty and any other RGB value is a particle candidate, so pure
        // black texture or item pixels never produce particles.
        int[][] colorMap = new int[actualGridCols][actualGridRows]; 

        // Text is drawn white on black into this separate image and merged into colorMap only
        // after every element is painted.
        BufferedImage textCanvas = new BufferedImage(actualGridCols, actualGridRows, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = textCanvas.createGraphics();

        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            g.setColor(Color.BLACK);
            g.fillRect(0, 0, actualGridCols, actualGridRows);
            g.setColor(Color.WHITE);

            Config.Frame currentFrame = config.frames.get(frameIdx);

            float scale = 1.0f;
            int drawOffsetX = 0, drawOffsetY = 0;

            // Fits the frame's reference size inside the screen while keeping its aspect ratio.
            // For example, refW 320 and refH 180 on a 640 by 400 grid give scale = min(2, 2.22) =
            // 2, drawOffsetX 0 and drawOffsetY round((400 - 360) / 2) = 20.
            if (currentFrame.refW > 0 && currentFrame.refH > 0) {
                float scaleX = (float) actualGridCols / currentFrame.refW;
                float scaleY = (float) actualGridRows / currentFrame.refH;
                scale = Math.min(scaleX, scaleY);

                drawOffsetX = Math.round((actualGridCols - (currentFrame.refW * scale)) / 2.0f);
                drawOffsetY = Math.round((actualGridRows - (currentFrame.refH * scale)) / 2.0f);
            }

            for (Config.SceneElement elem : currentFrame.elements) {

                if ("TEXT".equalsIgnoreCase(elem.type)) {
                    int fontSize = Math.max(1, Math.round(elem.size * scale));
                    Font font = new Font(config.fontName, Font.PLAIN, fontSize);
                    g.setFont(font);
                    FontMetrics fm = g.getFontMetrics();

                    // Line breaks become spaces because drawString renders a single line.
                    String cleanText = elem.content.replace("\n", " ").replace("\r", " ");
                    int drawX = Math.round(elem.x * scale) + drawOffsetX;
                    int drawY = Math.round(elem.y * scale) + drawOffsetY;

                    // elem.y is treated as the top of the text, so the ascent is added to reach
                    // the baseline drawString expects.
                    g.drawString(cleanText, drawX, drawY + fm.getAscent());

                } 

                else if ("TEXTURE".equalsIgnoreCase(elem.type)) {
                    // Any failure is printed and the rest of this element is skipped; pixels it
                    // already wrote stay in colorMap.
                    try {
                        class_2960 id = class_2960.method_12829(elem.content);
                        if (id != null) {
                            Optional<class_3298> res = class_310.method_1551().method_1478().method_14486(id);
                            if (res.isPresent()) {

                                try (InputStream is = res.get().method_14482()) {
                                    BufferedImage texImg = ImageIO.read(is);
                                    if (texImg != null) {
                                        int tw = texImg.getWidth();
                                        int th = texImg.getHeight();

                                        // Each texel with alpha above 50 becomes an
                                        // elementScale-square block of its RGB colour; blocks
                                        // outside the grid are clipped, and later elements
                                        // overwrite earlier ones.
                                        int elementScale = Math.max(1, Math.round(elem.size * scale));

                                        int baseX = Math.round(elem.x * scale) + drawOffsetX;
                                        int baseY = Math.round(elem.y * scale) + drawOffsetY;

                                        for (int ty = 0; ty < th; ty++) {
                                            for (int tx = 0; tx < tw; tx++) {
                                                int argb = texImg.getRGB(tx, ty);
                                                int alpha = (argb >> 24) & 0xFF;

                                                if (alpha > 50) {
                                                    int rgb = argb & 0x00FFFFFF;

                                                    for (int sy = 0; sy < elementScale; sy++) {
                                                        for (int sx = 0; sx < elementScale; sx++) {
                                                            int mapX = baseX + tx * elementScale + sx;
                                                            int mapY = baseY + ty * elementScale + sy;

                                                            if (mapX >= 0 && mapX < actualGridCols && mapY >= 0 && mapY < actualGridRows) {
                                                                colorMap[mapX][mapY] = rgb; 
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                } 

                else if ("ITEM".equalsIgnoreCase(elem.type)) {
                    try {
                        class_2960 itemId = class_2960.method_12829(elem.content);
                        if (itemId != null) {

                            class_1792 item = class_7923.field_41178.method_10223(itemId);
                            // The element is skipped when the registry lookup returns
                            // class_1802.field_8162.
                            if (item != class_1802.field_8162) {
                                class_1799 itemStack = new class_1799(item);
                                int renderSize = 32;

                                // The current framebuffer and viewport are saved so they can be
                                // restored after the off-screen draw.
                                int prevFramebuffer = GlStateManager.getBoundFramebuffer();
                                int[] prevViewport = new int[4];
                                org.lwjgl.opengl.GL11.glGetIntegerv(org.lwjgl.opengl.GL11.GL_VIEWPORT, prevViewport);

                                class_276 fb = new class_6367(renderSize, renderSize, true, class_310.field_1703);
                                fb.method_1235(true);

                                org.lwjgl.opengl.GL11.glViewport(0, 0, renderSize, renderSize);
                                RenderSystem.clearColor(0, 0, 0, 0.0f);
                                RenderSystem.clear(org.lwjgl.opengl.GL11.GL_COLOR_BUFFER_BIT | org.lwjgl.opengl.GL11.GL_DEPTH_BUFFER_BIT, class_310.field_1703);

                                // The projection spans 16 units across the 32-pixel target, so one
                                // unit covers 2 pixels; the -2000 z translation below puts the
                                // drawing between the 1000 and 3000 clip planes.
                                org.joml.Matrix4f projMatrix = new org.joml.Matrix4f().setOrtho(0.0F, 16.0F, 16.0F, 0.0F, 1000.0F, 3000.0F);
                                RenderSystem.setProjectionMatrix(projMatrix, class_8251.field_43360);

                                class_310 client = class_310.method_1551();
                                class_4597.class_4598 immediate = client.method_22940().method_23000();
                                class_332 drawContext = new class_332(client, immediate);

                                drawContext.method_51448().method_22903();
                                drawContext.method_51448().method_46416(0.0F, 0.0F, -2000.0F);

                                class_308.method_24211(); 
                                drawContext.method_51427(itemStack, 0, 0);
                                drawContext.method_51452();
                                immediate.method_22993();

                                drawContext.method_51448().method_22909();

                                // Pixels must be read while fb is still bound, before the previous
                                // framebuffer is rebound.
                                java.nio.ByteBuffer buffer = org.lwjgl.BufferUtils.createByteBuffer(renderSize * renderSize * 4);
                                org.lwjgl.opengl.GL11.glReadPixels(0, 0, renderSize, renderSize, org.lwjgl.opengl.GL11.GL_RGBA, org.lwjgl.opengl.GL11.GL_UNSIGNED_BYTE, buffer);

                                // The saved framebuffer and viewport are restored before
                                // method_1238 is called on fb.
                                GlStateManager._glBindFramebuffer(org.lwjgl.opengl.GL30.GL_FRAMEBUFFER, prevFramebuffer);
                                org.lwjgl.opengl.GL11.glViewport(prevViewport[0], prevViewport[1], prevViewport[2], prevViewport[3]);
                                fb.method_1238();

                                int elementScale = Math.max(1, Math.round(elem.size * scale));
                                int baseX = Math.round(elem.x * scale) + drawOffsetX;
                                int baseY = Math.round(elem.y * scale) + drawOffsetY;

                                for (int ty = 0; ty < renderSize; ty++) {
                                    for (int tx = 0; tx < renderSize; tx++) {
                                        // glReadPixels returns rows bottom-up, so row ty is read
                                        // from row renderSize - 1 - ty; for tx = 0 and ty = 0 the
                                        // byte offset is (0 + 31 * 32) * 4 = 3968.
                                        int i = (tx + (renderSize - 1 - ty) * renderSize) * 4;

                                        int red = buffer.get(i) & 0xFF;
                                        int green = buffer.get(i + 1) & 0xFF;
                                        int blue = buffer.get(i + 2) & 0xFF;
                                        int alpha = buffer.get(i + 3) & 0xFF;

                                        // Pixels with alpha above 40 are repacked as 0xRRGGBB and
                                        // scaled into colorMap the same way as texture texels.
                                        if (alpha > 40) {
                                            int rgb = (red << 16) | (green << 8) | blue;

                                            for (int sy = 0; sy < elementScale; sy++) {
                                                for (int sx = 0; sx < elementScale; sx++) {
                                                    int mapX = baseX + tx * elementScale + sx;
                                                    int mapY = baseY + ty * elementScale + sy;

                                                    if (mapX >= 0 && mapX < actualGridCols && mapY >= 0 && mapY < actualGridRows) {
                                                        colorMap[mapX][mapY] = rgb;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                }

                else if ("DRAW".equalsIgnoreCase(elem.type)) {
                    // Every point is stamped as a disc of radius brush and consecutive points are
                    // joined by thick segments, all in the same tint used for background stars;
                    // one point gives a single disc and an empty list draws nothing.
                    List<int[]> points = Config.parseDrawPoints(elem.content);

                    int brush = Math.max(1, Math.round(elem.size * scale));

                    int drawColor = 0xDCE6FF;

                    int[] scaledX = new int[points.size()];
                    int[] scaledY = new int[points.size()];

                    for (int i = 0; i < points.size(); i++) {
                        scaledX[i] = Math.round(points.get(i)[0] * scale) + drawOffsetX;
                        scaledY[i] = Math.round(points.get(i)[1] * scale) + drawOffsetY;
                    }

                    for (int i = 0; i < points.size(); i++) {
                        stampCircle(colorMap, scaledX[i], scaledY[i], brush, drawColor);

                        if (i > 0) {
                            drawThickLineToMap(colorMap, scaledX[i-1], scaledY[i-1], scaledX[i], scaledY[i], brush, drawColor);
                        }
                    }
                }
            } 

            // Compares the packed RGB as one integer; because the text is white on black, grey
            // antialiased pixels pass from 0x808080 up and 0x7F7F7F fails. Passing text pixels
            // turn white and override any element painted under them.
            for (int y = 0; y < actualGridRows; y++) {
                for (int x = 0; x < actualGridCols; x++) {
                    if ((textCanvas.getRGB(x, y) & 0x00FFFFFF) > 0x7F7F7F) {
                        colorMap[x][y] = 0xFFFFFF;
                    }
                }
            }

        } finally {
            g.dispose();
        }

        // Splits the grid into spacing-sized cells and picks one lit pixel per cell by reservoir
        // sampling: the k-th candidate replaces the choice with probability 1/k, so each candidate
        // is equally likely. With spacing 4 on 640 by 400 there are at most 160 * 100 = 16000
        // particles.
        int spacing = Math.max(2, config.particleSpacing);
        ArrayList<int[]> starPoints = new ArrayList<>();

        for (int by = 0; by < actualGridRows; by += spacing) {
            for (int bx = 0; bx < actualGridCols; bx += spacing) {

                int maxY = Math.min(by + spacing, actualGridRows);
                int maxX = Math.min(bx + spacing, actualGridCols);
                int candCount = 0;
                int chosenX = -1, chosenY = -1;

                for (int y = by; y < maxY; y++) {
                    for (int x = bx; x < maxX; x++) {
                        if (colorMap[x][y] != 0) {
                            candCount++;
                            if (random.nextInt(candCount) == 0) { chosenX = x; chosenY = y; }
                        }
                    }
                }

                if (candCount > 0) {
                    starPoints.add(new int[]{chosenX, chosenY});
                }
            }
        }

        totalParticles = starPoints.size();
        allocateArrays(totalParticles);

        for (int idx = 0; idx < totalParticles; idx++) {
            int[] p = starPoints.get(idx);
            // Jitter is up to ±1.75 pixels, but the colour still comes from the unjittered pixel.
            float jitterX = (random.nextFloat() - 0.5f) * 3.5f;
            float jitterY = (random.nextFloat() - 0.5f) * 3.5f;

            pBaseX[idx] = p[0] + jitterX;
            pBaseY[idx] = p[1] + jitterY;
            pCurrentX[idx] = pBaseX[idx];
            pCurrentY[idx] = pBaseY[idx];
            pAlpha[idx] = 0.0f;
            pGlow[idx] = 0.4f + random.nextFloat() * 0.7f;
            pPhase[idx] = random.nextFloat() * 300;
            // About 25% of nodes get size 3, 0.75 * 0.4 = 30% size 2 and the rest size 1; render
            // only checks whether the size is above 1.
            pNodeSize[idx] = random.nextFloat() > 0.75f ? 3 : (random.nextFloat() > 0.6f ? 2 : 1);
            pColor[idx] = colorMap[p[0]][p[1]];
        }

        // For each particle, keeps up to maxConn nearest others within maxConnectionDist, found by
        // a full scan of all pairs.
        int maxConn = Math.max(1, config.maxConnections);
        float maxDist = config.maxConnectionDist;
        float maxDistSq = maxDist * maxDist;

        // Each particle adds at most maxConn lines, so capacity bounds totalLines; the minimum of
        // 1 keeps the arrays non-empty when there are no particles.
        int capacity = Math.max(1, totalParticles * maxConn);
        lineFromIdx = new int[capacity];
        lineToIdx = new int[capacity];
        totalLines = 0;
        HashSet<Long> connectedPairs = new HashSet<>();

        for (int i = 0; i < totalParticles; i++) {
            int[] bestIdx = new int[maxConn];
            float[] bestDist = new float[maxConn];
            Arrays.fill(bestIdx, -1);
            Arrays.fill(bestDist, Float.MAX_VALUE);

            for (int j = 0; j < totalParticles; j++) {
                if (j == i) continue;
                float dx = pBaseX[i] - pBaseX[j];
                float dy = pBaseY[i] - pBaseY[j];
                float distSq = dx * dx + dy * dy;
                if (distSq > maxDistSq) continue;

                // Insertion into a small ascending list: with maxConn 3 and bestDist [4, 9, MAX],
                // a distance of 6 lands at k = 1, giving [4, 6, 9], and the last entry drops off.
                for (int k = 0; k < maxConn; k++) {
                    if (distSq < bestDist[k]) {
                        for(int m = maxConn - 1; m > k; m--) {
                            bestDist[m] = bestDist[m-1]; bestIdx[m] = bestIdx[m-1];
                        }
                        bestDist[k] = distSq; bestIdx[k] = j; break;
                    }
                }
            }

            for (int k = 0; k < maxConn; k++) {
                int j = bestIdx[k];
                if (j < 0) continue;
                // Ordering the pair makes (i, j) and (j, i) share one key, so mutual neighbours
                // get one line; the key is unique while both indices stay below 100000.
                long key = Math.min(i, j) * 100000L + Math.max(i, j);
                if (connectedPairs.contains(key)) continue;
                connectedPairs.add(key);

                if (totalLines < lineFromIdx.length) {
                    lineFromIdx[totalLines] = i;
                    lineToIdx[totalLines] = j;
                    totalLines++;
                }
            }
        }
    }

    // --- ALGORITHMES DE DESSIN ---

    private void stampCircle(int[][] colorMap, int cx, int cy, int radius, int color) {
        // Fills every pixel within the given radius of the centre, clipped to the grid; radius 1
        // covers the centre and its four direct neighbours.
        int r2 = radius * radius;
        for (int dy = -radius; dy <= radius; dy++) {
            for (int dx = -radius; dx <= radius; dx++) {
                if (dx * dx + dy * dy <= r2) {
                    int x = cx + dx;
                    int y = cy + dy;
                    if (x >= 0 && x < actualGridCols && y >= 0 && y < actualGridRows) {
                        colorMap[x][y] = color;
                    }
                }
            }
        }
    }

    /**
     * Bresenham walk from (x1, y1) to (x2, y2) with both ends included, stamping a disc at each
     * step so the stroke is 2 * radius + 1 pixels wide.
     */
    private void drawThickLineToMap(int[][] colorMap, int x1, int y1, int x2, int y2, int radius, int color) {
        int dx = Math.abs(x2 - x1), sx = x1 < x2 ? 1 : -1;
        int dy = Math.abs(y2 - y1), sy = y1 < y2 ? 1 : -1;
        int err = dx - dy;
        int cx = x1, cy = y1;
        while (true) {
            stampCircle(colorMap, cx, cy, radius, color);
            if (cx == x2 && cy == y2) break;
            int e2 = 2 * err;
            if (e2 > -dy) { err -= dy; cx += sx; }
            if (e2 < dx) { err += dx; cy += sy; }
        }
    }

    /**
     * All nine particle arrays are replaced, so values from the previous frame are dropped.
     */
    private void allocateArrays(int size) {
        pBaseX = new float[size]; pBaseY = new float[size]; pCurrentX = new float[size];
        pCurrentY = new float[size]; pAlpha = new float[size]; pGlow = new float[size];
        pPhase = new float[size]; pNodeSize = new int[size]; pColor = new int[size];
    }

    @Override
    public void method_25393() {
        if (!initialized) return;

        if (!isFadingOut) {
            ticks++; frameTicks++;
            float progress = 1.0f;
            int appearDur = Math.max(1, config.appearDuration);
            int displayDur = Math.max(1, config.displayDuration);
            int disappearDur = Math.max(1, config.disappearDuration);

            if (frameTicks < appearDur + displayDur) {

                progress = class_3532.method_15363((float) frameTicks / appearDur, 0.0f, 1.0f);

                for (int i = 0; i < totalParticles; i++) {
                    // Each particle starts late by up to 0.4, taken from noise at its base
                    // position, and ramps 1.8 times faster. A delay of 0.4 reaches full alpha at
                    // progress 0.4 + 1 / 1.8 ≈ 0.96, and during display progress is clamped to 1,
                    // so every particle is fully lit.
                    float delay = getNoise(pBaseX[i] * 0.08f, pBaseY[i] * 0.08f) * 0.4f;
                    float localProgress = class_3532.method_15363((progress - delay) * 1.8f, 0.0f, 1.0f);

                    // A small drift of at most 0.25 pixels in x and 0.2 in y; phase speeds vary
                    // with i % 5 so neighbours fall out of step.
                    float wobble = class_3532.method_15374(pPhase[i] + frameTicks * 0.008f) * 0.25f;
                    pCurrentX[i] = pBaseX[i] + wobble;
                    pCurrentY[i] = pBaseY[i] + class_3532.method_15362(pPhase[i] * 0.7f + frameTicks * 0.006f) * 0.2f;
                    pAlpha[i] = localProgress * (0.85f + 0.15f * class_3532.method_15374(pPhase[i] * 1.3f));
                    pPhase[i] += 0.035f + (i % 5) * 0.012f;

                    // twinkle lies in [-1, 1], so squaring keeps glow between 0.45 and 1.0.
                    float twinkle = class_3532.method_15374(pPhase[i] * 1.8f) * 0.5f + class_3532.method_15374(pPhase[i] * 0.6f) * 0.5f;
                    pGlow[i] = 0.45f + 0.55f * (twinkle * twinkle);
                }

            } else if (frameTicks < appearDur + displayDur + disappearDur) {

                progress = class_3532.method_15363((float)(frameTicks - appearDur - displayDur) / disappearDur, 0.0f, 1.0f);

                for (int i = 0; i < totalParticles; i++) {
                    // The fade delay (at most 0.35) comes from noise at the drawn position, and
                    // alpha falls as 1 - p squared. For delay 0.1 at progress 0.5: (0.4) / (0.94)
                    // ≈ 0.43, so alpha ≈ 0.82.
                    float individualDelay = getNoise(pCurrentX[i] * 0.2f, pCurrentY[i] * 0.2f) * 0.35f;
                    float particleProgress = class_3532.method_15363((progress - individualDelay) / (1.0f - individualDelay * 0.6f), 0.0f, 1.0f);
                    pAlpha[i] = 1.0f - (particleProgress * particleProgress);
                    pPhase[i] += 0.06f;
                    pGlow[i] = pAlpha[i] * (0.4f + 0.7f * class_3532.method_15374(pPhase[i] * 2.2f));
                }

            } else {

                // The next frame is built immediately on this tick with frameTicks reset; after
                // the last frame the final fade starts instead.
                if (config.frames != null && currentFrameIndex + 1 < config.frames.size()) {
                    currentFrameIndex++;
                    frameTicks = 0;
                    buildConstellationEngine(currentFrameIndex);
                } else {

                    isFadingOut = true;
                }
            }
        } else {

            fadeOutTicks++;
            // With FINAL_FADE_DURATION 15, screenFade reaches 0 on the 15th fade tick, and
            // method_25419 is called then.
            screenFade = 1.0f - (float) fadeOutTicks / FINAL_FADE_DURATION;
            if (screenFade <= 0) method_25419();
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {

        // screenFade is packed into the alpha byte, which relies on the config colours using only
        // the low 24 bits. The sky is drawn even before initialization.
        int skyTop = ((int)(255 * screenFade) << 24) | config.colorSkyTop;
        int skyBottom = ((int)(255 * screenFade) << 24) | config.colorSkyBottom;
        context.method_25296(0, 0, field_22789, field_22790, skyTop, skyBottom);

        if (!initialized) return;

        renderStarrySky(context);
        renderConstellationLines(context);
        renderConstellationNodes(context);
    }

    private void renderStarrySky(class_332 context) {
        for (int i = 0; i < totalStars; i++) {
            // glow ranges from -0.4 to 1.0, so at full screenFade alpha stays between 31 and 255;
            // the cut-off at 10 only matters during the final fade.
            float glow = 0.3f + 0.7f * class_3532.method_15374(ticks * starSpeed[i] + starPhase[i]);
            int alpha = (int)((glow * 160 + 95) * screenFade);
            if (alpha < 10) continue;

            int color = (alpha << 24) | 0xDCE6FF;
            int size = (int)starSize[i];
            context.method_25294((int)starX[i], (int)starY[i], (int)starX[i] + size, (int)starY[i] + size, color);
        }
    }

    private void renderConstellationLines(class_332 context) {
        float lineFadeFactor = 0.0f;
        int appearDur = Math.max(1, config.appearDuration);
        int displayDur = Math.max(1, config.displayDuration);
        int disappearDur = Math.max(1, config.disappearDuration);

        // Lines fade in 1.3 times faster than the appear phase, fully lit at about 77% of it; for
        // appear 20, tick 10 gives 0.65. In the disappear phase they vanish once progress reaches
        // 1 / 2.8 ≈ 0.36, ahead of the nodes.
        if (frameTicks <= appearDur) {
            lineFadeFactor = class_3532.method_15363((float)frameTicks / appearDur * 1.3f, 0.0f, 1.0f);
        } else if (frameTicks < appearDur + displayDur) {
            lineFadeFactor = 1.0f;
        } else {
            float progress = class_3532.method_15363((float)(frameTicks - appearDur - displayDur) / disappearDur, 0.0f, 1.0f);
            lineFadeFactor = class_3532.method_15363(1.0f - progress * 2.8f, 0.0f, 1.0f);
        }

        if (lineFadeFactor <= 0.02f) return;

        for (int i = 0; i < totalLines; i++) {
            int from = lineFromIdx[i], to = lineToIdx[i];
            // A line is only as visible as its dimmer endpoint, and the 64 factor keeps lines
            // faint compared with nodes.
            float alphaFactor = Math.min(pAlpha[from], pAlpha[to]) * screenFade * lineFadeFactor * 0.9f;
            if (alphaFactor <= 0.04f) continue;

            int x1 = offsetX + (int) pCurrentX[from], y1 = offsetY + (int) pCurrentY[from];
            int x2 = offsetX + (int) pCurrentX[to], y2 = offsetY + (int) pCurrentY[to];

            int lineAlpha = (int)(alphaFactor * 64 * (0.6f + 0.4f * Math.min(pGlow[from], pGlow[to])));
            if (lineAlpha < 4) continue;

            drawThreadLine(context, x1, y1, x2, y2, pColor[from], pColor[to], lineAlpha);
        }
    }

    private void renderConstellationNodes(class_332 context) {
        for (int i = 0; i < totalParticles; i++) {
            float alphaFactor = pAlpha[i] * screenFade;
            if (alphaFactor <= 0.02f) continue;

            int x = offsetX + (int) pCurrentX[i], y = offsetY + (int) pCurrentY[i];
            // Nodes more than 4 pixels outside the screen are skipped before any drawing.
            if (x < -4 || x >= field_22789 + 4 || y < -4 || y >= field_22790 + 4) continue;

            float glow = pGlow[i];
            int finalAlpha = (int)(alphaFactor * 255 * (0.4f + 0.6f * glow));
            if (finalAlpha < 5) continue;

            int rgb = pColor[i];
            renderStarGlow(context, x, y, rgb, finalAlpha);

            // Only size 2 and 3 nodes get a flare, and its arm length is always 5 whichever of the
            // two sizes it is.
            if (pNodeSize[i] > 1) {
                float sparkle = (class_3532.method_15374(ticks * 0.1f + pPhase[i]) + 1f) * 0.5f;
                int flareAlpha = (int)(finalAlpha * (0.3f + 0.5f * sparkle));
                renderStarFlare(context, x, y, 5, rgb, flareAlpha);
            }
        }
    }

    /**
     * Draws three nested squares centred on the node: 5 wide at 15% alpha, 3 wide at 40%, and the
     * centre pixel at full alpha.
     */
    private void renderStarGlow(class_332 context, int cx, int cy, int rgb, int alpha) {
        int haloAlpha = (int)(alpha * 0.15f);
        if (haloAlpha > 2) context.method_25294(cx-2, cy-2, cx+3, cy+3, (haloAlpha << 24) | rgb);
        int midAlpha = (int)(alpha * 0.4f);
        if (midAlpha > 2) context.method_25294(cx-1, cy-1, cx+2, cy+2, (midAlpha << 24) | rgb);
        context.method_25294(cx, cy, cx+1, cy+1, (alpha << 24) | rgb);
    }

    private void renderStarFlare(class_332 context, int cx, int cy, int length, int rgb, int alpha) {
        // Four one-pixel arms starting at distance 2, with alpha falling as (1 - r / length)
        // squared. For length 5 and alpha 100 this gives 36, 16 and 4 at r = 2, 3, 4, and r = 5
        // gives 0, which is skipped.
        for (int r = 2; r <= length; r++) {
            float t = (float)r / length;
            int a = (int)(alpha * (1f - t) * (1f - t));
            if (a < 3) continue;
            int col = (a << 24) | rgb;
            context.method_25294(cx-r, cy, cx-r+1, cy+1, col);
            context.method_25294(cx+r, cy, cx+r+1, cy+1, col);
            context.method_25294(cx, cy-r, cx+1, cy-r+1, col);
            context.method_25294(cx, cy+r, cx+1, cy+r+1, col);
        }
    }

    /**
     * Bresenham walk that blends from color1 to color2 along the line. A sine taper gives 20%
     * alpha at both ends and full alpha at the middle; for baseAlpha 50 that is 10 at t = 0 and 50
     * at t = 0.5. totalSteps equals the walk's step count, so t reaches exactly 1 at (x2, y2).
     */
    private void drawThreadLine(class_332 context, int x1, int y1, int x2, int y2, int color1, int color2, int baseAlpha) {
        int dx = Math.abs(x2 - x1), sx = x1 < x2 ? 1 : -1;
        int dy = Math.abs(y2 - y1), sy = y1 < y2 ? 1 : -1;
        int err = dx - dy;
        int totalSteps = Math.max(Math.max(dx, dy), 1);
        int cx = x1, cy = y1, step = 0;

        int r1 = (color1 >> 16) & 0xFF, g1 = (color1 >> 8) & 0xFF, b1 = color1 & 0xFF;
        int r2 = (color2 >> 16) & 0xFF, g2 = (color2 >> 8) & 0xFF, b2 = color2 & 0xFF;

        while (true) {
            float t = (float)step / totalSteps;
            float taper = class_3532.method_15374((float) Math.PI * t);
            int alpha = (int)(baseAlpha * (0.2f + 0.8f * taper));

            if (alpha > 2) {
                int r = (int)(r1 * (1 - t) + r2 * t), g = (int)(g1 * (1 - t) + g2 * t), b = (int)(b1 * (1 - t) + b2 * t);
                context.method_25294(cx, cy, cx + 1, cy + 1, (alpha << 24) | (r << 16) | (g << 8) | b);
            }
            if (cx == x2 && cy == y2) break;
            int e2 = 2 * err;
            if (e2 > -dy) { err -= dy; cx += sx; }
            if (e2 <  dx) { err += dx; cy += sy; }
            step++;
        }
    }

    @Override public boolean method_25422() { return false; }
    @Override public boolean method_25421() { return false; }
}
