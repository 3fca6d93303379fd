/*
 * Supplies random routing fixtures through QuickCheck generators: each public generator's next()
 * builds a fresh Location, Delivery, OperatingHours, Waypoint, Warehouse or Route. Larger
 * generators compose smaller ones by calling their next() methods, so a route pulls warehouses and
 * waypoints, which in turn pull locations, deliveries and the private generators for names,
 * addresses, customer ids and products. The anonymous generators hold no fields, and times come
 * from the current UTC clock, so two calls give different fixtures. The private string generators
 * are declared last but are only read inside next(), after class initialization has assigned every
 * field.
 */
package io.foxtrot.foxtrot;

import net.java.quickcheck.generator.CombinedGenerators;
import net.java.quickcheck.generator.PrimitiveGenerators;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.Vehicle;
import io.foxtrot.common.core.models.route.Delivery;
import io.foxtrot.common.core.models.route.OperatingHours;
import io.foxtrot.common.core.models.route.Route;
import io.foxtrot.common.core.models.route.Warehouse;
import io.foxtrot.common.core.models.route.Waypoint;

import java.util.Arrays;
import java.util.Locale;

import net.java.quickcheck.Generator;
import net.java.quickcheck.generator.support.CharacterGenerator;
import net.java.quickcheck.generator.support.DoubleGenerator;
import net.java.quickcheck.generator.support.UniqueValuesGenerator;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Holds only static, ready-made generators, so callers write SampleData.smallRoute.next() without
 * constructing anything.
 */
public class SampleData {
    public static final Generator<Location> location = new Generator<Location>() {
        @Override
        public Location next() {
            // Latitude and longitude are drawn independently within fixed bounds, so every point
            // falls inside one small rectangle and is unrelated to the address text it is paired
            // with.
            Double latitude = new DoubleGenerator(37.733696, 37.784167).next();
            Double longitude = new DoubleGenerator(-122.506194, -122.400989).next();
            return Location.create(latitude, longitude);
        }
    };

    public static final Generator<Delivery> delivery = new Generator<Delivery>() {
        @Override
        public Delivery next() {
            // One product with a whole-number quantity: the IntegerGenerator yields 1 to 10 and
            // doubleValue converts it, so a draw of 4 is stored as 4.0 and no fractional quantity
            // ever appears.
            return Delivery.builder()
                .setProduct(product.next())
                .setQuantity(new net.java.quickcheck.generator.support.IntegerGenerator(1, 10).next().doubleValue())
                .build();
        }
    };

    public static final Generator<OperatingHours> operatingHours = new Generator<OperatingHours>() {
        @Override
        public OperatingHours next() {
            // The window opens 0 to 12 whole hours after the current UTC instant and lasts 5 to 10
            // hours. For example, draws of 3 and 7 give a start of now+3h and an end of now+10h.
            // End is therefore always after start, the latest possible end is now+22h, and both
            // ends keep the current minutes and seconds, so windows are not aligned to the hour.
            DateTime start = DateTime.now(DateTimeZone.UTC).plusHours(new net.java.quickcheck.generator.support.IntegerGenerator(0, 12).next());
            return OperatingHours.builder()
                    .setStart(start)
                    .setEnd(start.plusHours(new net.java.quickcheck.generator.support.IntegerGenerator(5, 10).next()))
                    .build();
        }
    };

    public static final Generator<Waypoint> waypoint = new Generator<Waypoint>() {
        @Override
        public Waypoint next() {
            // Standard stop with exactly one delivery; lists(operatingHours, 0, 0) can only
            // produce zero elements, so operating hours are always set to an empty list rather
            // than left unset.
            return Waypoint.builder()
                    .setLocation(location.next())
                    .setAddress(address.next())
                    .setName(businessName.next())
                    .setCustomerId(customerId.next())
                    .setServiceTimeInSeconds(PrimitiveGenerators.longs(300L, 5400L).next()) // 5min, 1.5hr
                    .setDeliveries(CombinedGenerators.lists(delivery, 1, 1).next())
                    .setOperatingHours(CombinedGenerators.lists(operatingHours, 0, 0).next())
                    .build();
        }
    };

    public static final Generator<Waypoint> waypointWithoutHours = new Generator<Waypoint>() {
        @Override
        public Waypoint next() {
            // Same fields as waypoint except that setOperatingHours is never called, so the
            // builder keeps whatever default it has for that field; basicRoute is built from
            // these.
            return Waypoint.builder()
                    .setLocation(location.next())
                    .setAddress(address.next())
                    .setName(businessName.next())
                    .setCustomerId(customerId.next())
                    .setServiceTimeInSeconds(PrimitiveGenerators.longs(300L, 5400L).next()) // 5min, 1.5hr
                    .setDeliveries(CombinedGenerators.lists(delivery, 1, 1).next())
                    .build();
        }
    };
    public static final Generator<Waypoint> busyWaypoint = new Generator<Waypoint>() {
        @Override
        public Waypoint next() {
            // Heavier stop used by busyRoute: 5 to 50 deliveries and 0 to 2 operating-hour
            // windows. Each window is generated on its own from the current time, so two windows
            // on one stop can overlap or come in either order.
            return Waypoint.builder()
                    .setLocation(location.next())
                    .setAddress(address.next())
                    .setName(businessName.next())
                    .setCustomerId(customerId.next())
                    .setServiceTimeInSeconds(PrimitiveGenerators.longs(300L, 5400L).next()) // 5min, 1.5hr
                    .setDeliveries(CombinedGenerators.lists(delivery, 5, 50).next())
                    .setOperatingHours(CombinedGenerators.lists(operatingHours, 0, 2).next())
                    .build();
        }
    };

    public static final Generator<Warehouse> warehouse = new Generator<Warehouse>() {
        @Override
        public Warehouse next() {
            // Reuses the same name, address and location generators as the waypoints, each drawn
            // independently.
            return Warehouse.builder()
                    .setName(businessName.next())
                    .setAddress(address.next())
                    .setLocation(location.next())
                    .build();
        }
    };

    public static final Generator<Route> smallRoute = new Generator<Route>() {
        @Override
        public Route next() {
            // Starting and ending warehouses are generated by two separate calls, so a route does
            // not return to the warehouse it left from. The start time is the current UTC instant,
            // and the name carries a number from 1 to 99999 formatted with Locale.US so its digits
            // do not change with the device locale; names can repeat across routes. This variant
            // has 3 to 7 standard waypoints, each with one delivery. The vehicle gets only a plate
            // number, an arbitrary QuickCheck string that can contain any characters.
            return Route.builder()
                    .setStartingWarehouse(warehouse.next())
                    .setEndingWarehouse(warehouse.next())
                    .setStartTime(DateTime.now(DateTimeZone.UTC))
                    .setName(String.format(Locale.US, "Small Route %d", new net.java.quickcheck.generator.support.IntegerGenerator(1, 99999).next()))
                    .setWaypoints(CombinedGenerators.lists(waypoint, 3, 7).next())
                    .setVehicle(Vehicle.builder()
                            .setPlateNumber(PrimitiveGenerators.strings().next())
                            .build())
                    .build();
        }
    };

    public static final Generator<Route> longRoute = new Generator<Route>() {
        @Override
        public Route next() {
            // Differs from smallRoute only in its name prefix and waypoint count: 80 to 150
            // standard waypoints, so with one delivery each it carries 80 to 150 deliveries.
            return Route.builder()
                    .setStartingWarehouse(warehouse.next())
                    .setEndingWarehouse(warehouse.next())
                    .setStartTime(DateTime.now(DateTimeZone.UTC))
                    .setName(String.format(Locale.US, "Long Route %d", new net.java.quickcheck.generator.support.IntegerGenerator(1, 99999).next()))
                    .setWaypoints(CombinedGenerators.lists(waypoint, 80, 150).next())
                    .setVehicle(Vehicle.builder()
                            .setPlateNumber(PrimitiveGenerators.strings().next())
                            .build())
                    .build();
        }
    };

    public static final Generator<Route> busyRoute = new Generator<Route>() {
        @Override
        public Route next() {
            // Uses 10 to 20 busy waypoints with 5 to 50 deliveries each, so one route holds from
            // 50 (10 x 5) up to 1000 (20 x 50) deliveries; 12 stops averaging 20 deliveries give
            // about 240.
            return Route.builder()
                    .setStartingWarehouse(warehouse.next())
                    .setEndingWarehouse(warehouse.next())
                    .setStartTime(DateTime.now(DateTimeZone.UTC))
                    .setName(String.format(Locale.US, "Route %d", new net.java.quickcheck.generator.support.IntegerGenerator(1, 99999).next()))
                    .setWaypoints(CombinedGenerators.lists(busyWaypoint, 10, 20).next())
                    .setVehicle(Vehicle.builder()
                            .setPlateNumber(PrimitiveGenerators.strings().next())
                            .build())
                    .build();
        }
    };


    public static final Generator<Route> basicRoute = new Generator<Route>() {
        @Override
        public Route next() {
            // Shares the plain "Route" name prefix with busyRoute, so the name alone does not tell
            // the two apart; its 10 to 20 waypoints come from waypointWithoutHours, each with one
            // delivery.
            return Route.builder()
                    .setStartingWarehouse(warehouse.next())
                    .setEndingWarehouse(warehouse.next())
                    .setStartTime(DateTime.now(DateTimeZone.UTC))
                    .setName(String.format(Locale.US, "Route %d", new net.java.quickcheck.generator.support.IntegerGenerator(1, 99999).next()))
                    .setWaypoints(CombinedGenerators.lists(waypointWithoutHours, 10, 20).next())
                    .setVehicle(Vehicle.builder()
                            .setPlateNumber(PrimitiveGenerators.strings().next())
                            .build())
                    .build();
        }
    };




    /**
     * Builds a business name from three independent picks out of fixed lists; the second and third
     * parts may themselves be two words, so a name can be up to five words long.
     */
    private static final Generator<String> businessName = new Generator<String>() {
        @Override
        public String next() {
            String firstPart = PrimitiveGenerators.fixedValues(
                    "Ansel",
                    "Bruno",
                    "Cyril",
                    "Dorian",
                    "Emmett",
                    "Felix",
                    "Gideon",
                    "Hollis",
                    "Ivo",
                    "Jasper",
                    "Kenji",
                    "Lorna",
                    "Milo",
                    "Nolan",
                    "Opal",
                    "Perry",
                    "Quentin",
                    "Rowan",
                    "Silas",
                    "Tobias",
                    "Ursula",
                    "Vance",
                    "Tux",
                    "Wren",
                    "Yara",
                    "Zane"
            ).next();
            String secondPart = PrimitiveGenerators.fixedValues(
                    "Crab",
                    "Cheese",
                    "Food",
                    "Gas",
                    "Potato",
                    "Cow",
                    "Tomato",
                    "Computer",
                    "Toothpaste",
                    "Car",
                    "Cat",
                    "Penguin",
                    "Fox",
                    "Chocolate",
                    "Towerfall",
                    "Truck",
                    "Cell Phone",
                    "Nerf",
                    "Ball",
                    "Pokemon"
            ).next();
            String thirdPart = PrimitiveGenerators.fixedValues(
                    "Shack",
                    "House",
                    "Field",
                    "Shop",
                    "Station",
                    "Plantation",
                    "Depot",
                    "Superstore",
                    "Market",
                    "Workshop",
                    "World",
                    "Repair",
                    "Land",
                    "School",
                    "Park",
                    "Training Facility",
                    "Amusement Park",
                    "Airport",
                    "Yard"
            ).next();
            // The apostrophe-s follows only the first part, e.g. "Wren", "Fox" and "Yard" give
            // "Wren's Fox Yard". The lists hold 26, 20 and 19 entries, so there are at most 26 x
            // 20 x 19 = 9880 names and repeats across waypoints and warehouses are possible.
            return String.format(Locale.US, "%s's %s %s", firstPart, secondPart, thirdPart);
        }
    };

    private static final Generator<String> customerId = new Generator<String>() {
        @Override
        public String next() {
            // The length generator fixed at 2..2 makes the prefix exactly two characters; it
            // starts from lowercase letters and add() mixes in uppercase ones, so each letter may
            // be either case.
            net.java.quickcheck.generator.support.StringGenerator prefixGenerator = new net.java.quickcheck.generator.support.StringGenerator(
                    new net.java.quickcheck.generator.support.IntegerGenerator(2, 2), new CharacterGenerator('a', 'z'));
            prefixGenerator.add(new CharacterGenerator('A', 'Z'));
            String prefix = prefixGenerator.next();
            // The digits are boxed into a Character array because FixedValuesGenerator needs a
            // list of Character objects; Arrays.asList on a char array would give a one-element
            // list holding the array itself.
            Character[] digits = new Character[10];
            for (int index = 0; index < 10; index++) {
                digits[index] = "0123456789".charAt(index);
            }
            // Length is fixed at 8 and each digit is drawn separately, so leading zeros are kept,
            // e.g. "00031470", and the part is always eight characters.
            String postfix = new net.java.quickcheck.generator.support.StringGenerator(
                    new net.java.quickcheck.generator.support.IntegerGenerator(8, 8),
                    new net.java.quickcheck.generator.support.FixedValuesGenerator<>(Arrays.asList(digits))).next();
            // The result is two letters, a hyphen and eight digits, e.g. "qT-05829147", always
            // eleven characters.
            return String.format(Locale.US, "%s-%s", prefix, postfix);
        }
    };

    private static final Generator<String> address = new Generator<String>() {
        @Override
        public String next() {
            // Each part is chosen independently, e.g. "98", "Mission" and "Court" give "98 Mission
            // Court"; with six numbers, six names and a handful of suffixes there are only a few
            // hundred addresses, so repeats are common.
            String first = PrimitiveGenerators.fixedValues("123", "6543", "12", "98", "2314", "6895").next();
            String second = PrimitiveGenerators.fixedValues("Linden", "Felix", "Market", "Mission", "Folsom", "Bryant").next();
            String third = PrimitiveGenerators.fixedValues("Street", "Way", "Place", "Circle", "Drive", "Place", "Court").next();
            return String.format(Locale.US, "%s %s %s", first, second, third);
        }
    };

    private static final Generator<String> product = new Generator<String>() {
        @Override
        public String next() {
            // The product list and the UniqueValuesGenerator wrapping it are both created on every
            // call, and only one value is taken from each wrapper.
            Generator<String> products = PrimitiveGenerators.fixedValues(
                    "Air freshener",
                    "Allergy",
                    "Aluminum foil",
                    "Antacid",
                    "Antibiotic",
                    "Antiperspirant",
                    "Apples",
                    "Applesauce",
                    "Arugula",
                    "Asparagus",
                    "Aspirin",
                    "Avocados",
                    "Baby food",
                    "Baby wash",
                    "Bacon / Sausage",
                    "Bagels",
                    "Bagels / Croissants",
                    "Baked beans",
                    "Baked goods",
                    "Baking powder / Soda",
                    "Bananas",
                    "Band-aids",
                    "Basil",
                    "Bath soap",
                    "Bathroom cleaner",
                    "BBQ sauce",
                    "Beef",
                    "Beer",
                    "Berries",
                    "Black pepper",
                    "Bleach",
                    "Bleu cheese",
                    "Bouillon cubes",
                    "Bread crumbs",
                    "Breakfasts",
                    "Broccoli",
                    "Buns / Rolls",
                    "Burritos",
                    "Butter / Margarine",
                    "Cake / Brownie mix",
                    "Cake / Cookies",
                    "Cake icing / Decorations",
                    "Candy / Gum",
                    "Carrots",
                    "Cat food / Treats",
                    "Cat litter",
                    "Catfish",
                    "Cauliflower",
                    "CDRs",
                    "Celery",
                    "Cereal",
                    "Champagne",
                    "Cheddar",
                    "Cheese",
                    "Cherries",
                    "Chicken",
                    "Chili",
                    "Chip dip",
                    "Chocolate chips / Cocoa",
                    "Cilantro",
                    "Cinnamon",
                    "Club soda / Tonic",
                    "Coffee / Filters",
                    "Cold Medicine",
                    "Conditioner",
                    "Cookies",
                    "Corn",
                    "Cosmetics",
                    "Cottage cheese",
                    "Cottage cheese",
                    "Cotton Balls",
                    "Crab",
                    "Crackers",
                    "Cream cheese",
                    "Cucumbers",
                    "Deodorant",
                    "Detergent",
                    "Diapers",
                    "Dish soap",
                    "Dishwasher soap",
                    "Dog food / Treats",
                    "Donuts / Pastries",
                    "Dried fruit",
                    "DVDRs",
                    "Egg Substitute",
                    "Eggs",
                    "English muffins",
                    "Envelopes",
                    "Facial cleanser",
                    "Facial tissue",
                    "Feminine products",
                    "Feta",
                    "Fish sticks",
                    "Flea treatment",
                    "Floss",
                    "Flour",
                    "Formula",
                    "Freezer bags",
                    "Fresh bread",
                    "Fries",
                    "Fruit",
                    "Fruit juice",
                    "Garbage bags",
                    "Garlic",
                    "Gin",
                    "Ginger",
                    "Glass cleaner",
                    "Glue",
                    "Goat cheese",
                    "Granola bars / Mix",
                    "Grapefruit",
                    "Grapes",
                    "Gravy",
                    "Greens",
                    "Ground beef / Turkey",
                    "Hair gel / Spray",
                    "Half & half",
                    "Ham / Pork",
                    "Hand soap",
                    "Honey",
                    "Hot dogs",
                    "Hot sauce",
                    "Hummus",
                    "Ice cream",
                    "Instant potatoes",
                    "Jam / Jelly / Preserves",
                    "Juice",
                    "Juice concentrate",
                    "Ketchup / Mustard",
                    "Kiwis",
                    "Lemon / Lime juice",
                    "Lemons",
                    "Lettuce",
                    "Limes",
                    "Lip balm",
                    "Lobster",
                    "Lotion",
                    "Lunchmeat",
                    "Mac & cheese",
                    "Mayonnaise",
                    "Meat",
                    "Medicine",
                    "Melon",
                    "Milk",
                    "Mint",
                    "Mixers",
                    "Moisturizing lotion",
                    "Mop head",
                    "Mouthwash",
                    "Mozzarella / Provolone",
                    "Mushrooms",
                    "Mussels",
                    "Napkins",
                    "Nectarines",
                    "Non-stick spray",
                    "Notepad",
                    "Nuts / Seeds",
                    "Oatmeal",
                    "Olive oil",
                    "Olives",
                    "Onions",
                    "Oranges",
                    "Oregano",
                    "Oysters",
                    "Pain reliever",
                    "Pancake / Waffle mix",
                    "Paper towels",
                    "Paprika",
                    "Parmesan",
                    "Parsley",
                    "Pasta",
                    "Pasta sauce",
                    "Peaches",
                    "Peanut butter",
                    "Pears",
                    "Pencils",
                    "Pens",
                    "Peppers",
                    "Pet shampoo",
                    "Pickles",
                    "Pie! Pie! Pie!",
                    "Pita bread",
                    "Pizza",
                    "Pizza Rolls",
                    "Plastic wrap",
                    "Plums",
                    "Popcorn",
                    "Popsicles",
                    "Postage Stamps",
                    "Potato / Corn chips",
                    "Potatoes",
                    "Prescription pick-up",
                    "Pretzels",
                    "Printer Paper",
                    "Provolone",
                    "Radicchio",
                    "Razors",
                    "Ready-bake breads",
                    "Red pepper",
                    "Red wine / White wine",
                    "Relish",
                    "Rice",
                    "Ricotta",
                    "Rum",
                    "Saké",
                    "Salad dressing",
                    "Salmon",
                    "Salsa",
                    "Salt",
                    "Sandwich bags",
                    "Sandwich slices",
                    "Scrubbers",
                    "Seafood",
                    "Shampoo",
                    "Shaving cream",
                    "Shortening",
                    "Shrimp",
                    "Sliced bread",
                    "Soda pop",
                    "Sorbet",
                    "Soups",
                    "Sour cream",
                    "Soy sauce",
                    "Spice mix",
                    "Spinach",
                    "Sponge",
                    "Sports drink",
                    "Squash",
                    "Steak sauce",
                    "Sugar",
                    "Sugar substitute",
                    "Sunblock",
                    "Swiss",
                    "Syrup",
                    "Tape",
                    "Tater tots",
                    "Tea",
                    "Tilapia",
                    "Tinned meats",
                    "Tofu",
                    "Toilet paper",
                    "Tomatoes",
                    "Toothpaste",
                    "Tortillas",
                    "Tuna",
                    "Tuna / Chicken",
                    "Turkey",
                    "TV dinners",
                    "Vacuum bags",
                    "Vanilla extract",
                    "Vegetable oil",
                    "Vegetables",
                    "Veggie burgers",
                    "Veggies",
                    "Vitamin Supplements",
                    "Vinegar",
                    "Vitamins",
                    "Vodka",
                    "Wax paper",
                    "Whipped cream",
                    "Whiskey",
                    "Wipes",
                    "Worcestershire sauce",
                    "Yeast",
                    "Yogurt",
                    "Zucchini"
            );
            // The 100 passed here is the number of tries the wrapper gets when looking for a value
            // it has not yet returned.
            return new UniqueValuesGenerator<>(products, 100).next();
        }
    };
}
