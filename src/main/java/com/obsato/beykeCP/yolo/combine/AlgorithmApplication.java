/*
 * Turns raw detector output into numbered tooth boxes. getMetaInfoList decodes a detector tensor
 * into boxes, drops those under a confidence floor and suppresses overlapping duplicates. run
 * passes the survivors to analysisCoordinate when there are more than five. analysisCoordinate
 * scales each box by xScale and yScale into a ToothInfo. Given a front-tooth box, it also splits
 * upper teeth into quadrants 1 and 2 at the tooth best overlapping the front tooth's left half,
 * pulls remaining boxes into each quadrant and numbers them. The scale fields keep their defaults
 * until run overwrites them, and every conversion reads them.
 */
package com.obsato.beykeCP.yolo.combine;

import android.graphics.Bitmap;
import android.util.Size;

import com.obsato.beykeCP.yolo.handler.DetectorHandler;
import com.obsato.beykeCP.yolo.handler.FrontToothDetector;
import com.obsato.beykeCP.yolo.handler.ToothDetector;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public class AlgorithmApplication {

    private final ListeningExecutorService listeningExecutorService = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());


    /**
     * Orders boxes by ascending x1; the difference is cast to int, so x1 values less than 1 apart
     * compare as equal.
     */
    private final Comparator<MetaInfo> comparator = (a, b) -> (int) (a.getX1() - b.getX1());

    /**
     * After sorting, index 1 from markNumberTooth goes to the largest x1 in quadrant 1 and the
     * smallest x1 in quadrant 2.
     */
    private final Comparator<ToothInfo> quadrant1Comparator = Comparator.comparingInt(info -> -info.getCoordinate().getX1());
    private final Comparator<ToothInfo> quadrant2Comparator = Comparator.comparingInt(info -> info.getCoordinate().getX1());

    public Size frontToothInput = new Size(320, 320);
    public Size toothInput = new Size(320, 320);
    /**
     * normalizeOpOutput reads output_size[1] rows of output_size[2] floats as centre x, centre y,
     * width, height, confidence, category, so 6300 rows of 6 need 37800 floats.
     */
    public int[] frontToothOutput = new int[]{1, 6300, 6};
    public int[] toothOutput = new int[]{1, 6300, 6};

    /**
     * Factors from model-input pixels to output coordinates; on a 320 by 320 input the defaults
     * map the far corner to 1080 by 1440.
     */
    public float xScale = 27f/8;
    public float yScale = 9f/2;

    private final FrontToothDetector frontToothDetector;

    private final ToothDetector toothDetector;

    public AlgorithmApplication(FrontToothDetector frontToothDetector, ToothDetector toothDetector) {
        this.frontToothDetector = frontToothDetector;
        this.toothDetector = toothDetector;
    }

    /**
     * Only the tooth detector runs, with 0.5 as both confidence floor and duplicate IoU threshold.
     * The front-tooth list passed on is null, so analysisCoordinate builds no quadrants. Returns
     * null when five or fewer boxes survive.
     */
    public AlgorithmContext run(Bitmap image, float xScale, float yScale){
        this.xScale = xScale;
        this.yScale = yScale;
        List<MetaInfo> frontToothMetaList = null;
        List<MetaInfo> toothMetaList = getMetaInfoList(toothDetector, image, toothInput, toothOutput, 0.5F, 0.5F);
        if (toothMetaList != null && toothMetaList.size() > 5) {
            return analysisCoordinate(toothMetaList, frontToothMetaList);
        }
        return null;
    }

    /**
     * allTeeth is always set; the quadrant lists are filled only when frontToothMetaList has a
     * first element and some box lies above its centre.
     */
    public AlgorithmContext analysisCoordinate(List<MetaInfo> toothMetaList, List<MetaInfo> frontToothMetaList) {
        MetaInfo frontTooth = null;
        if (frontToothMetaList != null) {
            frontTooth = frontToothMetaList.stream().findFirst().orElse(null);
        }
        AlgorithmContext context = new AlgorithmContext();
        List<ToothInfo> allTeeth;
        if (Objects.isNull(frontTooth)) {
            allTeeth = toothMetaList.stream().map(meta -> {
                ToothInfo toothInfo = new ToothInfo();
                ToothInfo.Coordinate coordinate = new ToothInfo.Coordinate();
                coordinate.setX1((int) (meta.getX1() * xScale));
                coordinate.setX2((int) (meta.getX2() * xScale));
                coordinate.setY1((int) (meta.getY1() * yScale));
                coordinate.setY2((int) (meta.getY2() * yScale));
                toothInfo.setCoordinate(coordinate);
                return toothInfo;
            }).collect(Collectors.toList());
            context.setAllTeeth(allTeeth);
        } else {
            // The axis is the front tooth's vertical centre, and a box is upper only if its top is
            // strictly above it: with y1=40 and y2=100 the axis is 70, so y1=69 counts and y1=70
            // does not.
            float yAxis = frontTooth != null ? frontTooth.getY1() + (frontTooth.getY2() - frontTooth.getY1()) / 2 : 0;
            List<MetaInfo> upTeeth = toothMetaList.stream().filter(meta -> meta.getY1() < yAxis).sorted(comparator).collect(Collectors.toList());
            // MetaInfo keeps identity equality, so this holds exactly the boxes not picked above.
            List<MetaInfo> noUpTeeth = toothMetaList.stream().filter(meta -> !upTeeth.contains(meta)).collect(Collectors.toList());
            distinctionQuadrant(context, frontTooth, upTeeth, noUpTeeth);
            allTeeth = Lists.newArrayListWithCapacity(28);
            if (context.getQuadrant1() != null && context.getQuadrant1().size() != 0) {
                allTeeth.addAll(context.getQuadrant1());
            }
            if (context.getQuadrant2() != null && context.getQuadrant2().size() != 0) {
                allTeeth.addAll(context.getQuadrant2());
            }
            // The merge removes only from its own converted copy and leaves noUpTeeth as it was,
            // so every box in it is converted and appended here.
            allTeeth.addAll(noUpTeeth.stream().map(meta -> {
                ToothInfo toothInfo = new ToothInfo();
                ToothInfo.Coordinate coordinate = new ToothInfo.Coordinate();
                coordinate.setX1((int) (meta.getX1() * xScale));
                coordinate.setX2((int) (meta.getX2() * xScale));
                coordinate.setY1((int) (meta.getY1() * yScale));
                coordinate.setY2((int) (meta.getY2() * yScale));
                toothInfo.setCoordinate(coordinate);
                return toothInfo;
            }).collect(Collectors.toList()));
        }
        context.setAllTeeth(allTeeth);
        return context;
    }

    /**
     * 进行象限的区分
     * @param context 算法上下文环境（用于属性注入，更改对象。注意）当前注入一二象限，其他象限暂不注入。
     * @param frontTooth 门牙节点信息，该节点信息仅用于一二象限的区分
     * @param upTeeth 上颚牙齿节点信息，用于牙齿序号进行二次区分的重要内容
     * @param noUpTeeth 非上颚牙齿节点信息，用于合并到一二象限中
     */
    public void distinctionQuadrant(AlgorithmContext context, MetaInfo frontTooth, List<MetaInfo> upTeeth, List<MetaInfo> noUpTeeth) {
        // With no front tooth or no upper tooth nothing is written, and both quadrant lists stay
        // null.
        if (frontTooth != null && upTeeth.size() != 0) {
            List<ToothInfo> quadrant_1 = Lists.newArrayListWithCapacity(10);
            List<ToothInfo> quadrant_2 = Lists.newArrayListWithCapacity(10);
            //找到有iou最高的索引 用于划分
            MetaInfo metaInfo = findFirstIndex(frontTooth, upTeeth);
            //将分割好的数组转化为目标List<ToothInfo>
            boolean quadrantTemp = false;
            // upTeeth is sorted by ascending x1 and the flag flips only after adding, so the split
            // tooth itself lands in quadrant 1: with A, B, C, D and split B, quadrant 1 gets A, B
            // and quadrant 2 gets C, D.
            for (MetaInfo meta : upTeeth) {
                //声明ToothInfo目标对象
                ToothInfo toothInfo = new ToothInfo();
                //设置原始信息
                toothInfo.setCoordinate(convertToCoordinate(meta));
                //象限赋值
                if (quadrantTemp) {
                    //将数据加入拼装中
                    quadrant_2.add(toothInfo);
                } else {
                    quadrant_1.add(toothInfo);
                }
                if (meta == metaInfo) {
                    quadrantTemp = true;
                }
            }
            //声明并转化下颚牙ToothInfo对象
            List<ToothInfo> noUpToothInfo = noUpTeeth.stream().map(this::convertToToothInfo).collect(Collectors.toList());
            // Both merges take from and remove from the same candidate list, so quadrant 1 picks
            // first; numbering comes after, so merged teeth get indices too.
            mergeQuadrantAbsent(quadrant_1, noUpToothInfo, 1);
            mergeQuadrantAbsent(quadrant_2, noUpToothInfo, 2);
            //进行序号标记
            markNumberTooth(quadrant_1, 1);
            markNumberTooth(quadrant_2, 2);
            //注入算法上下文信息
            context.setQuadrant1(quadrant_1);
            context.setQuadrant2(quadrant_2);
        }
    }

    /**
     * 牙齿进行序号标记。
     * @param quadrantTeeth 象限牙齿节点信息。依照象限顺序进行整合而成，依次标注牙齿的序号。
     * @param quadrantIndex 象限index。
     */
    public void markNumberTooth(List<ToothInfo> quadrantTeeth, int quadrantIndex) {
        // Overwrites indices with 1..n in list order and stamps each entry with quadrantIndex.
        int i = 1;
        for (ToothInfo info: quadrantTeeth) {
            info.setIndex(i);
            info.setQuadrant(quadrantIndex);
            i = i + 1;
        }
    }

    /**
     * 当前象限无牙齿信息进行合并操作。
     * @param quadrant 当前已找到牙齿象限。
     * @param noUpToothInfo 全部系统未分类的无序牙齿信息。
     * @param quadrantIndex 象限。
     */
    public void mergeQuadrantAbsent(List<ToothInfo> quadrant, List<ToothInfo> noUpToothInfo, int quadrantIndex){
        //处理排序问题，象限1按照x1坐标降序排序，象限2按照x1坐标升序排列
        if (quadrantIndex == 1) {
            quadrant.sort(quadrant1Comparator);
        } else {
            quadrant.sort(quadrant2Comparator);
            // Reverses the caller's list in place, so quadrant 2 takes matches from the end of the
            // original order first.
            Collections.reverse(noUpToothInfo);
        }
        //依次排查牙齿节点信息中是否存在属于该象限的牙齿
        Queue<ToothInfo> list = Lists.newLinkedList(quadrant);
        quadrant.clear();
        while (!list.isEmpty()) {
            //获取已知牙齿象限的第一个牙齿
            ToothInfo toothInfo = list.poll();
            //将第一颗牙齿加入到象限节点List
            quadrant.add(toothInfo);
            //获得坐标信息以及纵向中心线
            ToothInfo.Coordinate coordinate = Optional.ofNullable(toothInfo).map(ToothInfo::getCoordinate).orElse(null);
            if (coordinate == null) {
                continue;
            }
            int x1 = coordinate.getX1();
            int y1 = (coordinate.getY1() + coordinate.getY2()) / 2;
            //查询是否存在牙齿
            ToothInfo newToothInfo;
            // A candidate needs x1 at or below this tooth's x1 (quadrant 1) or at or above it
            // (quadrant 2), and its top at or above this tooth's centre: for x1=300, y1=100,
            // y2=200 the centre is 150, so in quadrant 1 a candidate at x1=280, y1=140 fits and
            // one at y1=160 does not.
            if (quadrantIndex == 1) {
                newToothInfo = noUpToothInfo.stream()
                        .filter(info -> info.getCoordinate().getX1() <= x1 && info.getCoordinate().getY1() <= y1)
                        .collect(Collectors.toList())
                        .stream().findFirst().orElse(null);
            } else {
                newToothInfo = noUpToothInfo.stream()
                        .filter(info -> info.getCoordinate().getX1() >= x1 && info.getCoordinate().getY1() <= y1)
                        .collect(Collectors.toList())
                        .stream().findFirst().orElse(null);
            }
            if (Objects.isNull(newToothInfo)) {
                continue;
            }
            //将第二颗牙齿加入到已知详情队列中
            list.add(newToothInfo);
            //将加入信息已经满足需求的牙齿节点踢出候选队列，防止重复获取。
            noUpToothInfo.remove(newToothInfo);
        }
        //重新进行排序
        if (quadrantIndex == 1) {
            // Re-sorting places pulled candidates by x1 before numbering.
            quadrant.sort(quadrant1Comparator);
        } else {
            quadrant.sort(quadrant2Comparator);
        }
    }

    public ToothInfo convertToToothInfo(MetaInfo meta) {
        ToothInfo toothInfo = new ToothInfo();
        toothInfo.setCoordinate(convertToCoordinate(meta));
        return toothInfo;
    }

    /**
     * Truncates toward zero after scaling: x1=100.7 with 27/8 gives 339.86, stored as 339.
     */
    public ToothInfo.Coordinate convertToCoordinate(MetaInfo meta) {
        ToothInfo.Coordinate coordinate = new ToothInfo.Coordinate();
        coordinate.setX1((int) (meta.getX1() * xScale));
        coordinate.setX2((int) (meta.getX2() * xScale));
        coordinate.setY1((int) (meta.getY1() * yScale));
        coordinate.setY2((int) (meta.getY2() * yScale));
        return coordinate;
    }

    public MetaInfo findFirstIndex(MetaInfo frontTooth, List<MetaInfo> teeth) {
        // Orders by descending IoU against the front tooth, recomputed on each comparison; peek
        // returns the best upper tooth, or null for an empty list.
        PriorityQueue<MetaInfo> teethTemp = new PriorityQueue<>(teeth.size(), (MetaInfo a, MetaInfo b) -> -Float.compare(calculateIou(frontTooth, a), calculateIou(frontTooth, b)));
        teethTemp.addAll(teeth);
        return teethTemp.peek();
    }

    /**
     * Overlap is taken with only the left half of the front box while the denominator uses both
     * full areas: front 100..200 by 0..99 (area 10100) and tooth 140..180 by 0..99 (area 4100)
     * overlap 11 by 100, giving 1100/13100 ≈ 0.084.
     */
    public float calculateIou(MetaInfo frontTooth, MetaInfo tooth) {
        float center = frontTooth.getX1() + (frontTooth.getX2() - frontTooth.getX1()) / 2;
        float left = Math.max(frontTooth.getX1(), tooth.getX1());
        float up = Math.max(frontTooth.getY1(), tooth.getY1());
        float right = Math.min(center, tooth.getX2());
        float down = Math.min(frontTooth.getY2(), tooth.getY2());
        float intersect = Math.max(0, right - left + 1) * Math.max(0, down - up + 1);
        return intersect / (frontTooth.getArea() + tooth.getArea() - intersect);
    }

    /**
     * 模型计算，过滤重复牙齿信息获取指定Box集合。
     * @param detector 指定模型
     * @param oriImage 输入原始照片
     * @param input_size 模型输入大小
     * @param output_size 模型输出大小
     * @param confidence 输出的置信度
     * @param iou_threshold 重复阈值
     */
    public List<MetaInfo> getMetaInfoList(DetectorHandler detector, Bitmap oriImage, Size input_size,
                                          int[] output_size, float confidence, float iou_threshold) {
        // Decoding yields confidence-filtered boxes in input pixels, then duplicates are
        // suppressed; a null buffer ends as null.
        return filterBox(normalizeOpOutput(detector.detect(input_size, output_size, oriImage), input_size, confidence, output_size), iou_threshold);
    }

    /**
     * box过滤主操作
     * @param metaInfoList 待过滤的box集合
     * @param iou_threshold 重复阈值
     */
    public List<MetaInfo> filterBox(List<MetaInfo> metaInfoList, float iou_threshold) {
        // Returns null rather than an empty list, which run tests for.
        if (Objects.isNull(metaInfoList)) {
            return null;
        }
        if (metaInfoList.size() == 0) {
            return null;
        }
        // Greedy suppression: keep the most confident queued box, then drop every queued box whose
        // IoU with it exceeds the threshold, so results come out in descending confidence.
        PriorityQueue<MetaInfo> priorityQueue = new PriorityQueue<>(metaInfoList.size(), (a,b) -> -Float.compare(a.getConfidence(), b.getConfidence()));
        priorityQueue.addAll(metaInfoList);
        List<MetaInfo> results = Lists.newArrayList();
        while (!priorityQueue.isEmpty()) {
            MetaInfo metaInfo = priorityQueue.peek();
            if (metaInfo == null) {
                break;
            }
            results.add(metaInfo);
            Iterator<MetaInfo> iterator = priorityQueue.iterator();
            while (iterator.hasNext()) {
                MetaInfo meta = iterator.next();
                float left = Math.max(metaInfo.getX1(), meta.getX1());
                float up = Math.max(metaInfo.getY1(), meta.getY1());
                float right = Math.min(metaInfo.getX2(), meta.getX2());
                float down = Math.min(metaInfo.getY2(), meta.getY2());
                float intersect = Math.max(0, right - left + 1) * Math.max(0, down - up + 1);
                float iou = intersect / (metaInfo.getArea() + meta.getArea() - intersect);
                if (iou > iou_threshold) {
                    // The kept box is removed here only by its own IoU of exactly 1, so
                    // iou_threshold must stay below 1 for the outer loop to advance.
                    iterator.remove();
                }
            }
        }
        return results;
    }

    /**
     * 模型动作，图片处理_预处理操作。
     * @param outputBuffer 模型输出类型。
     * @param input_size 模型输入大小。
     * @param confidence 算法置信度，低于置信度的不纳入计算。
     * @param output_size 模型输出大小
     */
    public List<MetaInfo> normalizeOpOutput(TensorBuffer outputBuffer, Size input_size,
                                            float confidence, int[] output_size) {
        if (outputBuffer == null) {
            return Lists.newArrayList();
        }
        // The first four values in each row are multiplied by the input size, so they are read as
        // fractions of it; rows exactly at the confidence floor are kept.
        float[] rawResult = outputBuffer.getFloatArray();
        List<MetaInfo> results = Lists.newArrayList();
        int maxIndex = output_size[1];
        int columnIndex = output_size[2];
        for (int i = 0; i < maxIndex; i++) {
            int index = i * columnIndex;
            //置信度过滤
            float conf = rawResult[index + 4];
            if (conf < confidence) {
                continue;
            }
            //纳入对象
            MetaInfo info = new MetaInfo();
            info.setConfidence(conf);
            float xc = rawResult[index] * input_size.getWidth();
            float yc = rawResult[index + 1] * input_size.getHeight();
            float w = rawResult[index + 2] * input_size.getWidth();
            float h = rawResult[index + 3] * input_size.getHeight();
            // Corners are clamped to the input frame: xc 0.5 and w 0.1 at width 320 give centre
            // 160 and width 32, so x1=144 and x2=176.
            float x1 = Math.max(0, xc - w / 2);
            float y1 = Math.max(0, yc - h / 2);
            float x2 = Math.min(input_size.getWidth(), xc + w / 2);
            float y2 = Math.min(input_size.getHeight(), yc + h / 2);
            info.setX1(x1);
            info.setY1(y1);
            info.setX2(x2);
            info.setY2(y2);
            // Area counts pixels inclusively, like the +1 in both IoU formulas, so 144..176 is 33
            // wide.
            info.setArea((x2 - x1 + 1) * (y2 - y1 + 1));
            info.setConfidence(conf);
            info.setCategory(rawResult[index + 5]);
            results.add(info);
        }
        return results;
    }

    /**
     * One box in model-input pixels, whose area both IoU routines divide by.
     */
    public static class MetaInfo {
        private float x1;
        private float y1;
        private float x2;
        private float y2;
        private float confidence;
        private float category;
        private float area;

        public void setX1(float x1) {
            this.x1 = x1;
        }

        public void setY1(float y1) {
            this.y1 = y1;
        }

        public void setX2(float x2) {
            this.x2 = x2;
        }

        public void setY2(float y2) {
            this.y2 = y2;
        }

        public void setConfidence(float confidence) {
            this.confidence = confidence;
        }

        public void setCategory(float category) {
            this.category = category;
        }

        public void setArea(float area) {
            this.area = area;
        }

        public float getX1() {
            return x1;
        }

        public float getY1() {
            return y1;
        }

        public float getX2() {
            return x2;
        }

        public float getY2() {
            return y2;
        }

        public float getConfidence() {
            return confidence;
        }

        public float getCategory() {
            return category;
        }

        public float getArea() {
            return area;
        }
    }
}
