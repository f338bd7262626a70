/*
 * Supplies fixed integer data to other code through public static fields of one final class, with
 * no methods and no logic. The first part declares scalar int constants whose literals run from 0
 * to 71. The second part declares int arrays that are created once, when the class is initialized.
 * Scalar values repeat under many names and several runs skip numbers, so only the literal beside
 * a name tells its value, never the name or its neighbours. Arrays are independent objects even
 * where their contents match, and none of them refers to a scalar field here.
 */
package app.res;

/**
 * The class is final, so it cannot be subclassed. No constructor is declared, so Java supplies a
 * public no-argument one, but an instance would hold nothing because every field is static.
 * Members are therefore read as ResourceIds.NAME.
 */
public final class ResourceIds {
    /**
     * Every scalar field below is a static final int with a constant initializer, which makes it a
     * compile-time constant. Code that uses one gets the number folded in when that code is
     * compiled, so editing a value here reaches other classes only after they are recompiled as
     * well. Reading such a constant also does not by itself start initialization of this class,
     * unlike reading one of the arrays further down.
     */
    public static final int A0 = 23;
    /**
     * A2 is 0, and so are B1, B4, D3, D6 and E1 just below. Equal values under different names
     * cannot be told apart with ==. Two of them used as case labels in one switch would be
     * rejected as duplicate labels.
     */
    public static final int A2 = 0;
    public static final int A3 = 20;
    public static final int A5 = 2;
    /**
     * A6 = 25 and B6 = 26 continue the run that starts at b6 = 0 and rises by 1 per letter to z6 =
     * 24 further down. That run therefore crosses from lowercase to uppercase names instead of
     * following the order of the file.
     */
    public static final int A6 = 25;
    /**
     * A7 belongs to the run kept by names ending in 7. a7 is 7 and each following lowercase letter
     * adds 1, so z7 is 7 + 25 = 32. A7 is 33 as here, Z7 reaches 58, and the run carries on into
     * a8 = 59.
     */
    public static final int A7 = 33;
    public static final int B1 = 0;
    public static final int B3 = 21;
    public static final int B4 = 0;
    public static final int B5 = 3;
    public static final int B6 = 26;
    public static final int B7 = 34;
    /**
     * C1 = 1 equals F1, J1, H, T and many others. Any lookup from a number back to a name has
     * several candidates and cannot be inverted uniquely.
     */
    public static final int C1 = 1;
    public static final int C4 = 1;
    public static final int C5 = 4;
    public static final int C7 = 35;
    public static final int D3 = 0;
    public static final int D4 = 2;
    public static final int D5 = 5;
    public static final int D6 = 0;
    public static final int D7 = 36;
    public static final int E1 = 0;
    public static final int E3 = 1;
    public static final int E5 = 6;
    public static final int E6 = 1;
    public static final int E7 = 37;
    public static final int F1 = 1;
    public static final int F2 = 0;
    public static final int F3 = 2;
    public static final int F6 = 2;
    public static final int F7 = 38;
    /**
     * The single-letter uppercase names form their own run, from G = 0 up to R = 11. There is no
     * S, and T starts again at 1, so T and H both equal 1 and a value does not reveal which run it
     * came from.
     */
    public static final int G = 0;
    /**
     * G0 begins another run: G0 = 0, rising by 1 per letter through Z0 = 19. A0, declared earlier,
     * holds 23 and is not part of that sequence.
     */
    public static final int G0 = 0;
    public static final int G1 = 2;
    public static final int G2 = 1;
    public static final int G3 = 3;
    public static final int G4 = 0;
    public static final int G6 = 3;
    public static final int G7 = 39;
    public static final int H = 1;
    public static final int H0 = 1;
    public static final int H2 = 2;
    public static final int H4 = 1;
    public static final int H6 = 4;
    public static final int H7 = 40;
    public static final int I = 2;
    public static final int I0 = 2;
    public static final int I1 = 0;
    public static final int I3 = 1;
    public static final int I4 = 2;
    public static final int I5 = 0;
    public static final int I6 = 5;
    public static final int I7 = 41;
    public static final int J = 3;
    public static final int J0 = 3;
    public static final int J1 = 1;
    public static final int J3 = 2;
    public static final int J4 = 3;
    public static final int J5 = 1;
    public static final int J6 = 6;
    public static final int J7 = 42;
    public static final int K = 4;
    public static final int K0 = 4;
    public static final int K1 = 2;
    public static final int K3 = 3;
    public static final int K4 = 4;
    public static final int K5 = 2;
    public static final int K6 = 7;
    public static final int K7 = 43;
    public static final int L = 5;
    public static final int L0 = 5;
    public static final int L1 = 3;
    public static final int L3 = 4;
    public static final int L5 = 3;
    public static final int L6 = 8;
    public static final int L7 = 44;
    public static final int M = 6;
    public static final int M0 = 6;
    public static final int M1 = 4;
    /**
     * M3 steps from L3 = 4 straight to 6, so values in this run are not contiguous around M3.
     */
    public static final int M3 = 6;
    public static final int M5 = 4;
    public static final int M6 = 9;
    public static final int M7 = 45;
    public static final int N = 7;
    public static final int N0 = 7;
    public static final int N1 = 5;
    public static final int N3 = 7;
    public static final int N5 = 5;
    public static final int N6 = 10;
    public static final int N7 = 46;
    public static final int O = 8;
    public static final int O0 = 8;
    public static final int O1 = 6;
    public static final int O3 = 8;
    public static final int O5 = 6;
    /**
     * N6 = 10, O6 = 12 and P6 = 14 step by 2, so a constant's value cannot be found by adding 1 to
     * its alphabetical neighbour's value.
     */
    public static final int O6 = 12;
    public static final int O7 = 47;
    public static final int P = 9;
    public static final int P0 = 9;
    public static final int P1 = 7;
    public static final int P3 = 9;
    public static final int P5 = 7;
    public static final int P6 = 14;
    public static final int P7 = 48;
    public static final int Q = 10;
    public static final int Q0 = 10;
    public static final int Q1 = 8;
    public static final int Q5 = 8;
    public static final int Q7 = 49;
    public static final int R = 11;
    public static final int R0 = 11;
    public static final int R1 = 9;
    public static final int R3 = 0;
    public static final int R5 = 9;
    public static final int R6 = 0;
    public static final int R7 = 50;
    public static final int S0 = 12;
    public static final int S1 = 10;
    public static final int S3 = 1;
    public static final int S7 = 51;
    public static final int T = 1;
    public static final int T0 = 13;
    public static final int T1 = 11;
    public static final int T3 = 2;
    public static final int T6 = 0;
    public static final int T7 = 52;
    public static final int U = 2;
    public static final int U0 = 14;
    public static final int U1 = 12;
    public static final int U3 = 3;
    public static final int U6 = 1;
    public static final int U7 = 53;
    public static final int V = 3;
    public static final int V0 = 15;
    public static final int V1 = 13;
    public static final int V3 = 4;
    public static final int V6 = 2;
    public static final int V7 = 54;
    public static final int W = 4;
    public static final int W0 = 16;
    public static final int W1 = 14;
    public static final int W3 = 5;
    public static final int W6 = 3;
    public static final int W7 = 55;
    public static final int X = 5;
    public static final int X0 = 17;
    public static final int X1 = 15;
    public static final int X3 = 6;
    public static final int X6 = 4;
    public static final int X7 = 56;
    public static final int Y = 6;
    public static final int Y0 = 18;
    public static final int Y1 = 16;
    public static final int Y3 = 7;
    public static final int Y6 = 5;
    public static final int Y7 = 57;
    public static final int Z = 7;
    public static final int Z0 = 19;
    public static final int Z1 = 17;
    public static final int Z3 = 8;
    public static final int Z6 = 6;
    public static final int Z7 = 58;
    public static final int a0 = 8;
    /**
     * a1 = 20 follows Z1 = 17 with 18 and 19 skipped. From there, lowercase names ending in 1 rise
     * by 1 up to r1 = 37.
     */
    public static final int a1 = 20;
    public static final int a2 = 18;
    public static final int a4 = 9;
    public static final int a7 = 7;
    /**
     * a8 = 59 extends the 7-suffix run from Z7 = 58, but b8 jumps to 62, so no name in that run
     * holds 60 or 61. From b8 the values again rise by 1 to k8 = 71, the largest scalar in the
     * class.
     */
    public static final int a8 = 59;
    public static final int b1 = 21;
    public static final int b2 = 19;
    public static final int b3 = 0;
    public static final int b6 = 0;
    public static final int b7 = 8;
    public static final int b8 = 62;
    public static final int c1 = 22;
    public static final int c2 = 20;
    public static final int c3 = 1;
    public static final int c6 = 1;
    public static final int c7 = 9;
    public static final int c8 = 63;
    public static final int d1 = 23;
    public static final int d2 = 21;
    public static final int d3 = 2;
    public static final int d4 = 0;
    public static final int d6 = 2;
    public static final int d7 = 10;
    public static final int d8 = 64;
    /**
     * Lowercase names ending in 0 run from e0 = 0 to z0 = 21, one step per letter. a0 = 8 above is
     * not part of that run.
     */
    public static final int e0 = 0;
    public static final int e1 = 24;
    public static final int e2 = 22;
    public static final int e3 = 3;
    public static final int e4 = 1;
    public static final int e5 = 0;
    public static final int e6 = 3;
    public static final int e7 = 11;
    public static final int e8 = 65;
    public static final int f0 = 1;
    public static final int f1 = 25;
    public static final int f2 = 23;
    public static final int f3 = 4;
    public static final int f4 = 2;
    public static final int f6 = 4;
    public static final int f7 = 12;
    public static final int f8 = 66;
    public static final int g0 = 2;
    public static final int g1 = 26;
    public static final int g3 = 5;
    public static final int g4 = 3;
    public static final int g6 = 5;
    public static final int g7 = 13;
    public static final int g8 = 67;
    public static final int h0 = 3;
    public static final int h1 = 27;
    public static final int h2 = 0;
    public static final int h4 = 4;
    public static final int h6 = 6;
    public static final int h7 = 14;
    public static final int h8 = 68;
    public static final int i0 = 4;
    public static final int i1 = 28;
    public static final int i2 = 1;
    public static final int i3 = 0;
    /**
     * h4 is 4 and i4 is 6. From i4 the lowercase 4-suffix run climbs by 1 again to m4 = 10.
     */
    public static final int i4 = 6;
    public static final int i6 = 7;
    public static final int i7 = 15;
    public static final int i8 = 69;
    public static final int j0 = 5;
    public static final int j1 = 29;
    public static final int j3 = 1;
    public static final int j4 = 7;
    public static final int j6 = 8;
    public static final int j7 = 16;
    public static final int j8 = 70;
    public static final int k0 = 6;
    public static final int k1 = 30;
    public static final int k3 = 2;
    public static final int k4 = 8;
    public static final int k5 = 0;
    public static final int k6 = 9;
    public static final int k7 = 17;
    public static final int k8 = 71;
    /**
     * Lowercase single letters l through t hold 0 to 8. w, x and y restart at 0, 1 and 2,
     * repeating the values of l, m and n.
     */
    public static final int l = 0;
    public static final int l0 = 7;
    public static final int l1 = 31;
    public static final int l3 = 3;
    public static final int l4 = 9;
    public static final int l6 = 10;
    public static final int l7 = 18;
    public static final int m = 1;
    public static final int m0 = 8;
    public static final int m1 = 32;
    public static final int m3 = 4;
    public static final int m4 = 10;
    public static final int m6 = 11;
    public static final int m7 = 19;
    /**
     * m8 restarts at 0 after k8 = 71 rather than continuing to 72. m8, n8 and o8 hold 0, 1 and 2.
     */
    public static final int m8 = 0;
    public static final int n = 2;
    public static final int n0 = 9;
    public static final int n1 = 33;
    public static final int n3 = 5;
    public static final int n6 = 12;
    public static final int n7 = 20;
    public static final int n8 = 1;
    public static final int o = 3;
    public static final int o0 = 10;
    public static final int o1 = 34;
    public static final int o3 = 6;
    public static final int o5 = 0;
    public static final int o6 = 13;
    public static final int o7 = 21;
    public static final int o8 = 2;
    public static final int p = 4;
    public static final int p0 = 11;
    public static final int p1 = 35;
    public static final int p3 = 7;
    public static final int p5 = 1;
    public static final int p6 = 14;
    public static final int p7 = 22;
    public static final int q = 5;
    public static final int q0 = 12;
    public static final int q1 = 36;
    public static final int q3 = 8;
    public static final int q4 = 0;
    public static final int q5 = 2;
    public static final int q6 = 15;
    public static final int q7 = 23;
    public static final int r = 6;
    public static final int r0 = 13;
    public static final int r1 = 37;
    public static final int r3 = 9;
    public static final int r4 = 1;
    public static final int r5 = 3;
    public static final int r6 = 16;
    public static final int r7 = 24;
    public static final int s = 7;
    public static final int s0 = 14;
    /**
     * r1 is 37 and s1 is 39, so this run skips 38. t1 and u1 then continue at 40 and 41, and x1,
     * y1 and z1 restart at 0, 1 and 2.
     */
    public static final int s1 = 39;
    public static final int s3 = 10;
    public static final int s5 = 4;
    public static final int s6 = 17;
    public static final int s7 = 25;
    public static final int t = 8;
    public static final int t0 = 15;
    public static final int t1 = 40;
    public static final int t3 = 11;
    public static final int t4 = 0;
    public static final int t5 = 5;
    public static final int t6 = 18;
    public static final int t7 = 26;
    public static final int u0 = 16;
    public static final int u1 = 41;
    public static final int u3 = 12;
    public static final int u4 = 1;
    public static final int u5 = 6;
    public static final int u6 = 19;
    public static final int u7 = 27;
    public static final int v0 = 17;
    public static final int v3 = 13;
    public static final int v5 = 7;
    public static final int v6 = 20;
    public static final int v7 = 28;
    public static final int w = 0;
    public static final int w0 = 18;
    public static final int w2 = 0;
    public static final int w3 = 14;
    public static final int w5 = 8;
    public static final int w6 = 21;
    public static final int w7 = 29;
    public static final int x = 1;
    public static final int x0 = 19;
    public static final int x1 = 0;
    public static final int x2 = 1;
    public static final int x3 = 15;
    public static final int x4 = 0;
    public static final int x5 = 9;
    public static final int x6 = 22;
    public static final int x7 = 30;
    public static final int y = 2;
    public static final int y0 = 20;
    public static final int y1 = 1;
    public static final int y3 = 16;
    public static final int y4 = 1;
    public static final int y6 = 23;
    public static final int y7 = 31;
    public static final int z0 = 21;
    public static final int z1 = 2;
    /**
     * z3 is 19 while y3 is 16, so 17 and 18 are skipped. A3 = 20 and B3 = 21 near the top then
     * continue from z3, another run that crosses into uppercase names.
     */
    public static final int z3 = 19;
    public static final int z4 = 2;
    public static final int z6 = 24;
    public static final int z7 = 32;
    /**
     * From here on each field is an int array. It is built during static initialization, once per
     * class load, and every reader receives that same object. final binds only the reference, so
     * an element written through any reference is seen by all readers. This first array holds 29
     * values in ascending order, which is what Arrays.binarySearch requires. Its valid indices are
     * 0 to 28, and a[29] throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] a = {2130968649, 2130968656, 2130968657, 2130968872, 2130968873, 2130968874,
            2130968875, 2130968876, 2130968877, 2130968916, 2130968935, 2130968936, 2130968970, 2130969090,
            2130969098, 2130969104, 2130969105, 2130969109, 2130969128, 2130969150, 2130969284, 2130969415,
            2130969463, 2130969470, 2130969471, 2130969603, 2130969607, 2130969737, 2130969751};
    /**
     * b holds one value, the same one that opens q2, V2 and X4. Those are separate arrays, so
     * writing b[0] would leave their first elements unchanged.
     */
    public static final int[] b = {16842931};
    public static final int[] c = {16843071};
    /**
     * d is an empty array: its length is 0, a loop over it runs no times, and any index access
     * throws. z below is also empty but a different object, so d == z is false while
     * Arrays.equals(d, z) is true.
     */
    public static final int[] d = new int[0];
    /**
     * e repeats five of a's values in the same ascending order and adds 2130968806 at index 2.
     * Indices into a and e therefore do not line up: 2130969090 is a[13] but e[3].
     */
    public static final int[] e = {2130968649, 2130968656, 2130968806, 2130969090, 2130969607, 2130969751};
    public static final int[] f = {2130968997, 2130969134};
    public static final int[] g = {16842994, 2130968713, 2130968716, 2130969273, 2130969274, 2130969411,
            2130969547, 2130969555};
    /**
     * h and U5 hold the same six values in the same order but are two objects, so h == U5 is false
     * and a write to one leaves the other as it was.
     */
    public static final int[] h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * i ends with 16843161, which is also the first element of j and the only element of V5.
     */
    public static final int[] i = {16842960, 16843161};
    public static final int[] j = {16843161, 16843849, 16843850, 16843851};
    /**
     * k has 9 values, so indices 0 to 8 are valid. Its value 2130968970 sits at k[3], while it is
     * a[12].
     */
    public static final int[] k = {16842964, 16843919, 16844096, 2130968970, 2130968998, 2130969262,
            2130969263, 2130969264, 2130969593};
    public static final int[] u = {2130969584, 2130969585, 2130969589, 2130969590};
    public static final int[] v = {2130969257, 2130969258, 2130969259};
    public static final int[] z = new int[0];
    public static final int[] A = {16843033, 2130969573, 2130969734, 2130969735};
    public static final int[] B = {16843074, 2130969730, 2130969731, 2130969732};
    /**
     * C opens with 16842804, the same first value as D, F0, l5, m5, l8, q8 and A4. The first
     * element alone therefore does not identify which of these eight arrays is in hand.
     */
    public static final int[] C = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] D = {16842804, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647,
            2130968951, 2130968952, 2130968953, 2130968954, 2130968956, 2130968957, 2130968958, 2130968959,
            2130968974, 2130969030, 2130969068, 2130969077, 2130969177, 2130969266, 2130969649, 2130969704};
    /**
     * E is in ascending order from 16842839 to 2130969829, but the values are not contiguous. E[2]
     * is 2130968578 and E[14] is 2130968590, yet E[15] is 2130968592 because 2130968591 is absent.
     * A position cannot be computed from a value's distance to an earlier element.
     */
    public static final int[] E = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589,
            2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
            2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968609, 2130968610, 2130968614, 2130968619, 2130968620, 2130968621,
            2130968622, 2130968641, 2130968686, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709,
            2130968718, 2130968719, 2130968745, 2130968756, 2130968819, 2130968820, 2130968821, 2130968823,
            2130968824, 2130968825, 2130968826, 2130968845, 2130968847, 2130968858, 2130968887, 2130968932,
            2130968933, 2130968934, 2130968941, 2130968946, 2130968963, 2130968964, 2130968967, 2130968968,
            2130968969, 2130969104, 2130969122, 2130969269, 2130969270, 2130969271, 2130969272, 2130969275,
            2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
            2130969440, 2130969441, 2130969442, 2130969462, 2130969464, 2130969478, 2130969480, 2130969481,
            2130969482, 2130969517, 2130969518, 2130969519, 2130969520, 2130969565, 2130969566, 2130969614,
            2130969672, 2130969674, 2130969675, 2130969676, 2130969678, 2130969679, 2130969680, 2130969681,
            2130969692, 2130969693, 2130969754, 2130969755, 2130969757, 2130969758, 2130969806, 2130969820,
            2130969821, 2130969822, 2130969823, 2130969824, 2130969825, 2130969826, 2130969827, 2130969828,
            2130969829};
    /**
     * F holds 12 values, so valid indices are 0 to 11. Its first six values lie between 2130968650
     * and 2130968665, with 2130968662 missing between F[2] and F[3].
     */
    public static final int[] F = {2130968650, 2130968660, 2130968661, 2130968663, 2130968664, 2130968665,
            2130969106, 2130969107, 2130969340, 2130969421, 2130969804, 2130969805};
    public static final int[] S = {16843065, 2130969095, 2130969129, 2130969355, 2130969537, 2130969539,
            2130969766, 2130969769, 2130969774};
    /**
     * b0 contains 2130968970, as do a, k, t2, u2, y2, h3, V4, X4, l5 and H5. Its index differs per
     * array: b0[2], a[12], t2[0], u2[1]. An index valid for one of these arrays says nothing about
     * the others.
     */
    public static final int[] b0 = {2130968618, 2130968658, 2130968970, 2130969016, 2130969017, 2130969018,
            2130969019, 2130969020, 2130969021, 2130969022, 2130969099, 2130969349, 2130969414, 2130969433,
            2130969435, 2130969436, 2130969492};
    public static final int[] c0 = {16843072, 2130968862, 2130969144};
    /**
     * d0 and z5 share their first five elements in order. They part at index 5, where d0 has
     * 2130968673 and z5 has 2130968889.
     */
    public static final int[] d0 = {16843039, 16843040, 16843840, 2130968658, 2130968672, 2130968673,
            2130968674, 2130968675, 2130968676, 2130968678, 2130968679, 2130968680, 2130968681, 2130969084,
            2130969289, 2130969290, 2130969291, 2130969433, 2130969435, 2130969436, 2130969439, 2130969524,
            2130969532, 2130969536};
    /**
     * B0 has length 1, so B0[0] is its only valid element.
     */
    public static final int[] B0 = {2130968625};
    public static final int[] C0 = {2130969477, 2130969535};
    /**
     * D0 begins with 16843071, the sole value of c, followed by 16843072, which is also c0[0].
     */
    public static final int[] D0 = {16843071, 16843072, 2130968722, 2130968723, 2130968724, 2130968726,
            2130968727, 2130968728, 2130968878, 2130968879, 2130968881, 2130968882, 2130968884};
    public static final int[] E0 = {16843016, 2130968742, 2130968743, 2130968744};
    public static final int[] F0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130968748, 2130968749, 2130968753, 2130968754, 2130968757, 2130968758, 2130968759, 2130968761,
            2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968772, 2130968773,
            2130968774, 2130968776, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804,
            2130968805, 2130968986, 2130969096, 2130969110, 2130969114, 2130969494, 2130969524, 2130969532,
            2130969544, 2130969694, 2130969709};
    public static final int[] v1 = {2130968747, 2130968768, 2130968769, 2130968770, 2130969521, 2130969556,
            2130969557};
    public static final int[] w1 = {2130969130, 2130969132, 2130969133};
    public static final int[] A1 = {2130968795, 2130968798};
    public static final int[] D1 = {2130968796, 2130969320, 2130969522};
    public static final int[] H1 = {2130968810, 2130968811, 2130968812, 2130968885, 2130969000, 2130969001,
            2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969015, 2130969079,
            2130969344, 2130969511, 2130969513, 2130969594, 2130969737, 2130969739, 2130969740, 2130969747,
            2130969750, 2130969753};
    public static final int[] g2 = {2130969187, 2130969188};
    /**
     * j2 begins with 16843173, which is also the first element of L2 and the third element of U4.
     */
    public static final int[] j2 = {16843173, 16843551, 16844359, 2130968626, 2130969173};
    public static final int[] k2 = {16843015, 2130968710, 2130968720, 2130968721};
    /**
     * l2 shares a long prefix with o2 and many values with m2, but the same value can sit at
     * different indices. 16843039 is l2[9] and o2[9], yet m2[14], because m2 inserts 16842965 to
     * 16842969 and 16842998 before it.
     */
    public static final int[] l2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551,
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968632, 2130968667,
            2130968668, 2130968669, 2130968741, 2130968867, 2130968868, 2130968950, 2130969048,
            2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055,
            2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969062, 2130969063,
            2130969064, 2130969065, 2130969066, 2130969086, 2130969189, 2130969190, 2130969191,
            2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198,
            2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205,
            2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
            2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219,
            2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226,
            2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233,
            2130969234, 2130969236, 2130969237, 2130969241, 2130969242, 2130969243, 2130969244,
            2130969245, 2130969246, 2130969247, 2130969250, 2130969261, 2130969405, 2130969406,
            2130969448, 2130969455, 2130969460, 2130969472, 2130969473, 2130969474, 2130969777,
            2130969779, 2130969781, 2130969811};
    /**
     * m2 starts with 25 values below 2130968667 before its larger values begin, more than l2's
     * 27-value prefix minus the entries m2 lacks. Positions are therefore only meaningful within
     * m2 itself.
     */
    public static final int[] m2 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
            16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039,
            16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840,
            16844091, 16844092, 2130968667, 2130968668, 2130968669, 2130968741, 2130968788,
            2130968789, 2130968790, 2130968791, 2130968792, 2130968864, 2130968867, 2130968868,
            2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054,
            2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969062,
            2130969063, 2130969064, 2130969065, 2130969066, 2130969086, 2130969180, 2130969189,
            2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196,
            2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
            2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210,
            2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
            2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
            2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
            2130969232, 2130969233, 2130969234, 2130969236, 2130969237, 2130969241, 2130969242,
            2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969250, 2130969255,
            2130969261};
    public static final int[] n2 = {2130968870, 2130969459};
    /**
     * o2 matches l2 for its first 13 elements, then inserts 16843189 and 16843190 at indices 13
     * and 14. As a result, 16843551 is l2[13] but o2[15].
     */
    public static final int[] o2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190,
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968632,
            2130968667, 2130968668, 2130968669, 2130968741, 2130968863, 2130968867, 2130968868,
            2130968931, 2130968950, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052,
            2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059,
            2130969060, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969086,
            2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195,
            2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
            2130969203, 2130969204, 2130969205, 2130969206, 2130969208, 2130969209, 2130969210,
            2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
            2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
            2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969231, 2130969232,
            2130969233, 2130969234, 2130969236, 2130969237, 2130969241, 2130969242, 2130969243,
            2130969244, 2130969245, 2130969246, 2130969247, 2130969250, 2130969261, 2130969405,
            2130969406, 2130969448, 2130969455, 2130969460, 2130969474, 2130969779, 2130969781};
    public static final int[] p2 = {2130969172, 2130969592};
    public static final int[] q2 = {16842931, 2130969184, 2130969185, 2130969186, 2130969235, 2130969248,
            2130969249};
    public static final int[] r2 = {2130968639, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914,
            2130968915, 2130968917, 2130968918, 2130968919, 2130969353};
    public static final int[] s2 = {2130968637, 2130968638, 2130968666, 2130968818, 2130968955, 2130969083,
            2130969564, 2130969715};
    /**
     * t2 has the single element 2130968970, which also appears at u2[1] and y2[4].
     */
    public static final int[] t2 = {2130968970};
    public static final int[] u2 = {2130968809, 2130968970, 2130969008, 2130969009, 2130969096, 2130969544,
            2130969548};
    public static final int[] v2 = {2130968670, 2130968671};
    public static final int[] y2 = {16842766, 2130968658, 2130968659, 2130968685, 2130968970, 2130968986,
            2130969023, 2130969024, 2130969096, 2130969108, 2130969342, 2130969469, 2130969494,
            2130969524, 2130969532, 2130969544, 2130969800};
    /**
     * z2 = {2130968670} matches v2's first element, while v2 also has 2130968671 at index 1. z2
     * has length 1 and v2 has length 2.
     */
    public static final int[] z2 = {2130968670};
    public static final int[] B2 = {2130969161, 2130969267};
    public static final int[] C2 = {2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074,
            2130969075};
    public static final int[] D2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969067, 2130969076,
            2130969077, 2130969078, 2130969786};
    public static final int[] E2 = {16843017, 16843264, 2130969081};
    /**
     * J2 is I2 without its middle value. Index 1 therefore holds 16842960 in I2 but 16842961 in
     * J2, and J2 has length 2 against I2's 3.
     */
    public static final int[] I2 = {16842755, 16842960, 16842961};
    public static final int[] J2 = {16842755, 16842961};
    public static final int[] K2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] L2 = {16843173, 16844052};
    public static final int[] M2 = {2130968628, 2130968682, 2130968704, 2130968886, 2130968907, 2130969123,
            2130969124, 2130969125, 2130969126, 2130969431, 2130969496, 2130969497, 2130969508, 2130969813};
    /**
     * N2's seven values appear in the same order as d0[14] to d0[20], so N2[i] equals d0[i + 14]
     * for i from 0 to 6.
     */
    public static final int[] N2 = {2130969289, 2130969290, 2130969291, 2130969433, 2130969435, 2130969436,
            2130969439};
    public static final int[] O2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130968909, 2130969082, 2130969405, 2130969407,
            2130969777, 2130969779, 2130969781};
    /**
     * P2 and R2 both have 21 values and agree on indices 0 to 15. From index 16 they diverge:
     * P2[16] is 2130969815 while R2[16] is 2130969814, and P2 ends at 2130969819 while R2 ends at
     * 2130969818.
     */
    public static final int[] P2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968909, 2130969082, 2130969405, 2130969407, 2130969779,
            2130969781, 2130969815, 2130969816, 2130969817, 2130969818, 2130969819};
    public static final int[] Q2 = {2130968909, 2130968950, 2130969082, 2130969170, 2130969407, 2130969448,
            2130969450, 2130969451, 2130969452, 2130969453, 2130969558, 2130969779};
    public static final int[] R2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968909, 2130969082, 2130969405, 2130969407, 2130969779,
            2130969781, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818};
    public static final int[] S2 = {2130969082, 2130969407, 2130969408, 2130969409, 2130969423, 2130969425,
            2130969426, 2130969783, 2130969784, 2130969785, 2130969808, 2130969809, 2130969810};
    /**
     * T2 starts with 16842948, like l2, m2 and o2, and shares most of their run of values from
     * 2130969189 upward. It ends with four values, from 2130969341 to 2130969358, that appear in
     * none of those three.
     */
    public static final int[] T2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843701, 16843702, 2130968667, 2130968668, 2130968669, 2130968741, 2130968867, 2130968868,
            2130969086, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195,
            2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
            2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211,
            2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219,
            2130969220, 2130969221, 2130969222, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228,
            2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969236, 2130969237,
            2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969250,
            2130969261, 2130969341, 2130969346, 2130969354, 2130969358};
    public static final int[] U2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968936, 2130968944,
            2130969347, 2130969543};
    /**
     * V2 opens with the same value as b, then holds 16842996 and 16842997, which also appear in
     * l2, m2, o2 and T2.
     */
    public static final int[] V2 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] W2 = {2130969127, 2130969131};
    public static final int[] X2 = {16843436, 16843437};
    public static final int[] Y2 = {2130968651, 2130968652, 2130968653, 2130968654};
    public static final int[] Z2 = {2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297};
    public static final int[] a3 = {16843296, 16843916, 2130969551, 2130969552, 2130969553, 2130969554};
    public static final int[] h3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968658,
            2130968659, 2130968895, 2130968970, 2130969109, 2130969111, 2130969112, 2130969113, 2130969115,
            2130969116, 2130969494, 2130969524, 2130969532, 2130969595, 2130969596, 2130969752};
    public static final int[] C3 = {16842766, 2130968746, 2130969521, 2130969557};
    public static final int[] H3 = {16843277, 2130968920, 2130968921, 2130968922, 2130968923, 2130969420,
            2130969479, 2130969830, 2130969831, 2130969832};
    public static final int[] Q3 = {16843191, 16843192, 16843193, 16843194, 2130969142, 2130969154,
            2130969155, 2130969162, 2130969163, 2130969167};
    public static final int[] b4 = {16843237, 2130968725, 2130968748, 2130968750, 2130968751, 2130968752,
            2130968753, 2130969494, 2130969524, 2130969532, 2130969586, 2130969595, 2130969596};
    public static final int[] c4 = {16843015, 2130968710, 2130968712, 2130968714, 2130968715, 2130968720,
            2130968740, 2130968755, 2130968987, 2130968994, 2130969802};
    public static final int[] n4 = {2130969587, 2130969588};
    public static final int[] o4 = {2130968937, 2130968942, 2130968943, 2130968945, 2130969178};
    /**
     * p4's two values are c4[5] and c4[10]. Y5 holds only 2130969802, the second of them. These
     * are three distinct arrays with overlapping contents.
     */
    public static final int[] p4 = {2130968720, 2130969802};
    public static final int[] s4 = {2130969524, 2130969532};
    public static final int[] v4 = {2130969718, 2130969719, 2130969720, 2130969770, 2130969771, 2130969772};
    /**
     * w4 and A4 differ only at index 0, with 16843958 in w4 and 16842804 in A4. Indices 1 and 2
     * hold 16844159 and 2130969266 in both.
     */
    public static final int[] w4 = {16843958, 16844159, 2130969266};
    public static final int[] A4 = {16842804, 16844159, 2130969266};
    public static final int[] E4 = {2130968797, 2130969171};
    public static final int[] F4 = {2130969285, 2130969287, 2130969414, 2130969604, 2130969738};
    /**
     * L4 holds six values. M4 contains the first five of them, but not 16843232, so L4's values
     * are not fully contained in M4.
     */
    public static final int[] L4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] M4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613,
            2130968627, 2130968871, 2130969115, 2130969116, 2130969422, 2130969538, 2130969760};
    public static final int[] N4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130969468, 2130969597};
    public static final int[] O4 = {2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364};
    public static final int[] P4 = {2130968629, 2130968632, 2130968950, 2130969404, 2130969406, 2130969448,
            2130969472, 2130969473, 2130969474, 2130969779};
    public static final int[] Q4 = {2130969424, 2130969427};
    public static final int[] R4 = {2130968635, 2130968908, 2130969180, 2130969365, 2130969405, 2130969545};
    public static final int[] S4 = {2130968924, 2130969181};
    public static final int[] T4 = {2130969646, 2130969647, 2130969648};
    public static final int[] U4 = {16843093, 16843097, 16843173, 2130969288, 2130969524};
    public static final int[] V4 = {2130968658, 2130968970, 2130969140, 2130969141, 2130969146, 2130969147,
            2130969151, 2130969152, 2130969153, 2130969165, 2130969166, 2130969167, 2130969176, 2130969348};
    public static final int[] W4 = {2130969089, 2130969149, 2130969350, 2130969433, 2130969439};
    /**
     * X4 opens with b's single value and holds 35 values in ascending order. 2130968970 is X4[8]
     * here.
     */
    public static final int[] X4 = {16842931, 16842964, 16842973, 16843039, 2130968688, 2130968942, 2130968943,
            2130968961, 2130968970, 2130969089, 2130969141, 2130969143, 2130969145, 2130969146, 2130969147,
            2130969148, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159,
            2130969160, 2130969164, 2130969167, 2130969168, 2130969348, 2130969524, 2130969532, 2130969598,
            2130969599, 2130969600, 2130969601, 2130969761};
    public static final int[] Y4 = {2130968794, 2130969645};
    public static final int[] Z4 = {2130968640, 2130968947, 2130968948, 2130968949, 2130969265, 2130969337,
            2130969345, 2130969410, 2130969418, 2130969429, 2130969495, 2130969568, 2130969569, 2130969570,
            2130969571, 2130969572, 2130969762, 2130969763, 2130969764};
    public static final int[] a5 = {16843126, 16843465, 2130969430};
    public static final int[] b5 = {2130969583};
    public static final int[] c5 = {16842972, 16843551, 2130969223, 2130969405, 2130969811};
    public static final int[] d5 = {2130969320};
    public static final int[] f5 = {2130969356, 2130969803};
    public static final int[] g5 = {2130969432, 2130969438};
    /**
     * h5 starts with 16842948, the value w8 holds alone.
     */
    public static final int[] h5 = {16842948, 16842987, 16842993, 2130969025, 2130969026, 2130969027,
            2130969028, 2130969029, 2130969182, 2130969493, 2130969563, 2130969574};
    public static final int[] i5 = {2130969135};
    public static final int[] j5 = {2130968677};
    public static final int[] l5 = {16842804, 16843087, 16843088, 2130968925, 2130968927, 2130968970,
            2130969080, 2130969097, 2130969414, 2130969595, 2130969596, 2130969736};
    public static final int[] m5 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364,
            2130968630, 2130968631, 2130968642, 2130968799, 2130968861, 2130968926, 2130969085, 2130969089,
            2130969097, 2130969117, 2130969179, 2130969475, 2130969476, 2130969514, 2130969515, 2130969516,
            2130969602, 2130969611, 2130969801, 2130969812};
    public static final int[] n5 = {2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968896,
            2130968897, 2130968898, 2130968899, 2130968900};
    public static final int[] y5 = {2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883,
            2130968884, 2130969524, 2130969532, 2130969595, 2130969596};
    public static final int[] z5 = {16843039, 16843040, 16843840, 2130968658, 2130968672, 2130968889,
            2130969524, 2130969532};
    public static final int[] F5 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969087, 2130969088,
            2130969174, 2130969175, 2130969357, 2130969716, 2130969717, 2130969721, 2130969722, 2130969723,
            2130969727, 2130969728, 2130969729, 2130969733, 2130969766, 2130969767, 2130969768, 2130969773};
    public static final int[] G5 = {2130969560, 2130969561, 2130969562};
    public static final int[] H5 = {16843039, 2130968612, 2130968633, 2130968655, 2130968658, 2130968659,
            2130968970, 2130969338, 2130969524, 2130969532};
    public static final int[] S5 = {16842930, 16843126, 16843131, 16843362, 2130969463};
    public static final int[] T5 = {16842960, 2130968869};
    public static final int[] U5 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] V5 = {16843161};
    public static final int[] W5 = {2130968928};
    public static final int[] X5 = {16843044, 16843045, 16843074, 2130969546, 2130969567, 2130969612,
            2130969613, 2130969615, 2130969724, 2130969725, 2130969726, 2130969765, 2130969775, 2130969776};
    public static final int[] Y5 = {2130969802};
    public static final int[] Z5 = {16842754, 16842994, 16843087};
    /**
     * a6 runs upward from 2130969616 one step at a time to a6[21] = 2130969637. It then skips
     * 2130969638, so a6[22] is 2130969639, and 2130969641 is skipped as well, giving 27 values in
     * all.
     */
    public static final int[] a6 = {2130969616, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621,
            2130969622, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629,
            2130969630, 2130969631, 2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637,
            2130969639, 2130969640, 2130969642, 2130969643, 2130969644};
    /**
     * C6 ends with 2130969068, 2130969077, 2130969649 and 2130969704, the same last four values as
     * D.
     */
    public static final int[] C6 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130969068, 2130969077, 2130969649, 2130969704};
    public static final int[] Q6 = {2130969699};
    public static final int[] S6 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098,
            2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700,
            2130968701, 2130968702, 2130968703, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905,
            2130968906, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982,
            2130968983, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968995,
            2130968996, 2130968999, 2130969091, 2130969092, 2130969093, 2130969094, 2130969100, 2130969101,
            2130969102, 2130969103, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969456,
            2130969457, 2130969458, 2130969465, 2130969466, 2130969467, 2130969524, 2130969532, 2130969576,
            2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969608, 2130969609,
            2130969610};
    /**
     * l8 is an array even though m8, n8 and o8 above are scalars. It begins with 16842804, like C.
     */
    public static final int[] l8 = {16842804, 2130968984, 2130968985};
    public static final int[] p8 = {16842927, 16843072, 2130968711, 2130968807, 2130968808, 2130968872,
            2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130969284, 2130969286,
            2130969339, 2130969348, 2130969412, 2130969413, 2130969463, 2130969603, 2130969605,
            2130969606, 2130969737, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745,
            2130969746, 2130969748, 2130969749};
    /**
     * q8 has 8 values, the last being 2130968658, which also appears in b0, y2, d0, h3, V4, v8, z5
     * and H5.
     */
    public static final int[] q8 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087,
            2130968658};
    public static final int[] r8 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130969777};
    public static final int[] s8 = {16842960, 2130968648, 2130968865, 2130968866, 2130968965, 2130969181,
            2130969402, 2130969448, 2130969575, 2130969778, 2130969780};
    public static final int[] t8 = {2130968869, 2130969488, 2130969489, 2130969490, 2130969491};
    public static final int[] u8 = {16842752, 16842970, 2130969434, 2130969437, 2130969714};
    public static final int[] v8 = {16842964, 2130968658, 2130968659};
    /**
     * w8 holds only 16842948, the value found at index 0 of l2, m2, o2, T2 and h5, and at index 1
     * of U2.
     */
    public static final int[] w8 = {16842948};
    /**
     * x8 starts with 16842960, as do i, s8 and T5. Its 16842994 also appears as g[0] and Z5[1].
     */
    public static final int[] x8 = {16842960, 16842994, 16842995};
}
