/*
 * Resolves the reflective handles once in create. These handles turn a Bukkit stack into a
 * server-internal stack, set two data components on it and wrap the result back as a Bukkit stack.
 * apply reuses those handles on every call, and the two component values are also built once and
 * shared by all resulting stacks. Any setup failure makes create return null. Any failure inside
 * apply returns a plain clone, so a non-null input always yields a stack.
 */
package app.vallaren;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

/**
 * Reflection-based applier used when the Paper data-component API is unavailable. Sets the
 * consumable and food data components on the server-internal copy of the stack. Falls back to a
 * clone if anything goes wrong.
 */
public final class NmsBlockingAnimation implements BlockingAnimation {

    /**
     * Static CraftItemStack.asNMSCopy(ItemStack), invoked with a null receiver.
     */
    private final Method asNmsCopyMethod;
    private final Method asCraftMirrorMethod;
    /**
     * Instance method set(DataComponentType, Object), called on the internal stack.
     */
    private final Method setComponentMethod;
    private final Object consumableComponent;
    private final Object foodComponent;
    /**
     * Built once by buildConsumable and handed to every stack passed through apply.
     */
    private final Object consumableValue;
    private final Object foodValue;

    private NmsBlockingAnimation(
            Method asNmsCopyMethod,
            Method asCraftMirrorMethod,
            Method setComponentMethod,
            Object consumableComponent,
            Object foodComponent,
            Object consumableValue,
            Object foodValue) {
        this.asNmsCopyMethod = asNmsCopyMethod;
        this.asCraftMirrorMethod = asCraftMirrorMethod;
        this.setComponentMethod = setComponentMethod;
        this.consumableComponent = consumableComponent;
        this.foodComponent = foodComponent;
        this.consumableValue = consumableValue;
        this.foodValue = foodValue;
    }

    /**
     * Try to construct a reflection-based applier. Returns {@code null} on any failure — the
     * factory will then disable BLOCK animation entirely.
     */
    public static NmsBlockingAnimation create(Log logger) {
        // Every missing class, method, field or builder step lands in the single catch below, so
        // create returns either a fully resolved applier or null.
        try {
            Class<?> craftItemStackClass = getCraftItemStackClass();
            Class<?> nmsItemStackClass = Class.forName("net.minecraft.world.item.ItemStack");

            Method asNmsCopy =
                    craftItemStackClass.getMethod("asNMSCopy", ItemStack.class);
            Method asCraftMirror =
                    craftItemStackClass.getMethod("asCraftMirror", nmsItemStackClass);

            Class<?> componentTypeClass =
                    Class.forName("net.minecraft.core.component.DataComponentType");
            Method setMethod =
                    nmsItemStackClass.getMethod("set", componentTypeClass, Object.class);

            Class<?> dataComponentsClass =
                    Class.forName("net.minecraft.core.component.DataComponents");
            // getField only finds public fields, and reading with a null receiver requires the
            // field to be static.
            Object consumableComponent = getStaticField(dataComponentsClass, "CONSUMABLE");

            // The food component is looked up as FOOD, then FOOD_PROPERTIES.
            Object foodComponent =
                    getFirstStaticField(dataComponentsClass, "FOOD", "FOOD_PROPERTIES");

            Object consumableValue = buildConsumable();
            Object foodValue = buildFoodProperties();

            return new NmsBlockingAnimation(
                    asNmsCopy,
                    asCraftMirror,
                    setMethod,
                    consumableComponent,
                    foodComponent,
                    consumableValue,
                    foodValue);
        } catch (Throwable t) {
            logger.debug("NMS applier init failed: " + t);
            return null;
        }
    }

    @Override
    public ItemStack apply(ItemStack stack) {
        if (stack == null) {
            return null;
        }
        try {
            // The components are set on the object returned by asNMSCopy, and asCraftMirror then
            // wraps that same object as the returned stack.
            Object nmsStack = asNmsCopyMethod.invoke(null, stack);
            setComponentMethod.invoke(nmsStack, consumableComponent, consumableValue);
            setComponentMethod.invoke(nmsStack, foodComponent, foodValue);
            return (ItemStack) asCraftMirrorMethod.invoke(null, nmsStack);
        } catch (Throwable t) {
            // On any reflective failure the caller still gets a separate stack, but it carries no
            // BLOCK components.
            return stack.clone();
        }
    }

    @Override
    public String describe() {
        return "NMS reflection (1.20.5+)";
    }

    private static Class<?> getCraftItemStackClass() throws ClassNotFoundException {
        // The CraftBukkit package is taken from the running server class's package, so
        // CraftItemStack is looked up next to the server implementation, wherever that package
        // lives.
        String pkg = Bukkit.getServer().getClass().getPackage().getName();
        return Class.forName(pkg + ".inventory.CraftItemStack");
    }

    private static Object getStaticField(Class<?> owner, String name) throws Exception {
        Field field = owner.getField(name);
        return field.get(null);
    }

    /**
     * Tries each name in order and returns the first public static field found. Only
     * NoSuchFieldException moves on to the next name, and other errors propagate at once. If no
     * name matches, the exception lists every name tried, such as "None of FOOD,FOOD_PROPERTIES on
     * ...".
     */
    private static Object getFirstStaticField(Class<?> owner, String... names) throws Exception {
        for (String name : names) {
            try {
                Field field = owner.getField(name);
                return field.get(null);
            } catch (NoSuchFieldException ignored) {
                // try the next name
            }
        }
        throw new NoSuchFieldException("None of " + String.join(",", names) + " on " + owner.getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object buildConsumable() throws Exception {
        Class<?> consumableClass =
                Class.forName("net.minecraft.world.item.component.Consumable");
        Object builder;
        // A static builder() factory is preferred. When it is absent, the nested Builder class is
        // created through its no-argument constructor.
        try {
            Method builderMethod = consumableClass.getMethod("builder");
            builder = builderMethod.invoke(null);
        } catch (NoSuchMethodException ignored) {
            Class<?> builderClass =
                    Class.forName("net.minecraft.world.item.component.Consumable$Builder");
            builder = builderClass.getDeclaredConstructor().newInstance();
        }

        Class<?> itemUseAnimationClass =
                Class.forName("net.minecraft.world.item.ItemUseAnimation");
        Enum<?> blockAnimation = Enum.valueOf((Class) itemUseAnimationClass, "BLOCK");

        // 72000 seconds is 20 hours, so a use would have to be held that long before it completes.
        // Particles are switched off for the use.
        invokeSetter(builder, "consumeSeconds", float.class, 72000f);
        invokeSetter(builder, "animation", itemUseAnimationClass, blockAnimation);
        invokeSetter(builder, "hasConsumeParticles", boolean.class, false);

        Method build = builder.getClass().getMethod("build");
        return build.invoke(builder);
    }

    private static Object buildFoodProperties() throws Exception {
        Class<?> foodClass =
                Class.forName("net.minecraft.world.food.FoodProperties");
        try {
            Method builderMethod = foodClass.getMethod("builder");
            Object builder = builderMethod.invoke(null);
            // Zero nutrition and zero saturation mean a completed use gives no food value.
            invokeSetter(builder, "nutrition", int.class, 0);
            invokeSetter(builder, "saturationModifier", float.class, 0f);
            // alwaysEdible, alwaysEat or canAlwaysEat, whichever the builder offers
            try {
                builder.getClass().getMethod("alwaysEdible").invoke(builder);
            } catch (NoSuchMethodException e) {
                try {
                    builder.getClass().getMethod("alwaysEat").invoke(builder);
                } catch (NoSuchMethodException e2) {
                    invokeSetter(builder, "canAlwaysEat", boolean.class, true);
                }
            }
            Method build = builder.getClass().getMethod("build");
            return build.invoke(builder);
        } catch (NoSuchMethodException e) {
            // No usable builder: fall back to an (int, float, boolean) constructor.
            for (Constructor<?> c : foodClass.getConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (params.length == 3
                        && params[0] == int.class
                        && params[1] == float.class
                        && params[2] == boolean.class) {
                    return c.newInstance(0, 0f, true);
                }
            }
            throw e;
        }
    }

    private static void invokeSetter(
            Object builder, String name, Class<?> type, Object value) throws Exception {
        try {
            Method m = builder.getClass().getMethod(name, type);
            m.invoke(builder, value);
        } catch (NoSuchMethodException e) {
            // fall back to setX(...) variant
            String camel = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            Method m = builder.getClass().getMethod(camel, type);
            m.invoke(builder, value);
        }
    }
}
